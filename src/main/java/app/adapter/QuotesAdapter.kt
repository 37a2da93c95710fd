/*
 * Shows quote strings in a RecyclerView list, each row with copy and share buttons.
 * onBindViewHolder fills the row's text and wires both buttons to the quote at that position. Copy
 * puts the plain text on the system clipboard and shows a toast, while share goes through
 * shareText. getItemCount treats a null list as empty.
 */
package app.adapter

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import com.veldara.photo.birthday.cake.quotes.frame.editor.R

class QuotesAdapter(
        private val context: Context,
        private val quotes: ArrayList<String>?
) : RecyclerView.Adapter<QuotesAdapter.QuoteViewHolder>() {

    override fun onBindViewHolder(holder: QuoteViewHolder, position: Int) {
        Log.d("TAG====>", "onBindViewHolder: " + position)
        // The displayed text adds quotation marks padded with spaces, while copy and share use the
        // raw string.
        holder.textView.text = "\" ${quotes!![position]} \""
        holder.shareButton.setOnClickListener {
            // The listener captures the position given at bind time, and each bind replaces the
            // listeners on a reused holder.
            shareText(quotes!![position])
        }
        holder.copyButton.setOnClickListener {

            val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            val clip = ClipData.newPlainText("text", quotes!![position])
            clipboard.setPrimaryClip(clip)
            Toast.makeText(context, "Text Copied", Toast.LENGTH_SHORT).show()

        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): QuoteViewHolder {
        // Inflating with attachToRoot false lets RecyclerView add the row itself while still using
        // the parent's layout params.
        val view = LayoutInflater.from(context).inflate(R.layout.rv_quotes_item, parent, false)
        return QuoteViewHolder(view)

    }

    override fun getItemCount(): Int {
        return quotes?.size ?: 0
    }

    inner class QuoteViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val textView: TextView = itemView.findViewById(R.id.txtQuote)
        val copyButton: Button = itemView.findViewById(R.id.btnCopy)
        val shareButton: Button = itemView.findViewById(R.id.btnShare)
    }

    /**
     * Opens the system chooser so the user picks which app receives the quote as plain text with a
     * fixed subject line.
     */
    fun shareText(string: String) {

        val intent = Intent(Intent.ACTION_SEND)
        intent.type = "text/plain"
        intent.putExtra(Intent.EXTRA_SUBJECT, "Happy Birthday")
        intent.putExtra(Intent.EXTRA_TEXT, string)
        context.startActivity(Intent.createChooser(intent, "Choose App:"))

    }
}
