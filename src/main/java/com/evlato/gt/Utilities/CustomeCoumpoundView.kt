/*
 * Builds a ConstraintLayout that inflates its own layout and fills its two text views from the
 * BenefitView styleable attributes given in XML. Any exception while reading the attributes is
 * caught and printed, so the view is still built.
 */
package com.evlato.gt.Utilities

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.evlato.gt.R

class CustomeCoumpoundView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : ConstraintLayout(context, attrs, defStyleAttr) {
    init {
        ConstraintLayout.inflate(context, R.layout.layout_custome_coumpound_view, this)
        val textView1 = findViewById<TextView>(R.id.textView1)
        val textView2 = findViewById<TextView>(R.id.textView2)
        try {
            val typedArray = context.obtainStyledAttributes(
                attrs, R.styleable.BenefitView
            )
            // Indexes 0 and 1 are positions in the BenefitView styleable array; getString returns
            // null when that attribute is not set in XML.
            textView1.text = typedArray.getString(0)
            textView2.text = typedArray.getString(1)
            typedArray.recycle()
        }catch (e:Exception){
            e.printStackTrace()
        }
    }
}
