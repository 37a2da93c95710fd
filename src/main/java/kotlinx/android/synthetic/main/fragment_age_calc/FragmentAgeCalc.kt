/*
 * Gives a Fragment typed access to its views by id, searching requireView() on each read.
 */
package kotlinx.android.synthetic.main.fragment_age_calc

import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.veldara.photo.birthday.cake.quotes.frame.editor.R

// The views of fragment_age_calc, as the removed Kotlin Android Extensions plugin exposed them.
val Fragment.edtDay: EditText get() = requireView().findViewById(R.id.edtDay)
/**
 * requireView() throws IllegalStateException when the fragment has no view, so these work only
 * between onCreateView and onDestroyView. Reading one earlier or later fails instead of giving
 * null.
 */
val Fragment.edtMonth: EditText get() = requireView().findViewById(R.id.edtMonth)
val Fragment.edtYear: EditText get() = requireView().findViewById(R.id.edtYear)
val Fragment.errorText: TextView get() = requireView().findViewById(R.id.errorText)
val Fragment.txtTDay: TextView get() = requireView().findViewById(R.id.txtTDay)
val Fragment.txtTMonth: TextView get() = requireView().findViewById(R.id.txtTMonth)
val Fragment.txtTYear: TextView get() = requireView().findViewById(R.id.txtTYear)
val Fragment.btnCalculate: Button get() = requireView().findViewById(R.id.btnCalculate)
val Fragment.btnClear: Button get() = requireView().findViewById(R.id.btnClear)
