package h.w.d;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

/** Stand-in for the obfuscated name of androidx.recyclerview.widget.DiffUtil: hands on to it. */
public final class h_2 {
    private final DiffUtil.DiffResult result;

    private h_2(DiffUtil.DiffResult result) {
        this.result = result;
    }

    /** calculateDiff */
    public static h_2 a(b callback) {
        return new h_2(DiffUtil.calculateDiff(callback));
    }

    /** dispatchUpdatesTo */
    public void e(RecyclerView.Adapter<?> adapter) {
        result.dispatchUpdatesTo(adapter);
    }

    /** DiffUtil.Callback: e = old size, d = new size, a = same item, b = same contents. */
    public abstract static class b extends DiffUtil.Callback {
        public abstract int e();

        public abstract int d();

        public abstract boolean a(int oldItemPosition, int newItemPosition);

        public abstract boolean b(int oldItemPosition, int newItemPosition);

        @Override
        public int getOldListSize() {
            return e();
        }

        @Override
        public int getNewListSize() {
            return d();
        }

        @Override
        public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
            return a(oldItemPosition, newItemPosition);
        }

        @Override
        public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
            return b(oldItemPosition, newItemPosition);
        }
    }
}
