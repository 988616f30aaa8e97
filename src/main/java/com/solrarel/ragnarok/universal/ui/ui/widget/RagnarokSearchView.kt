/*
 * A search box built from an inflated layout that shows a clear button only while there is text
 * and reports each change to an optional listener. Every text change goes through one watcher:
 * empty text hides the button and signals a clear, and any other text shows the button and passes
 * on the query. The clear button and reset both empty the field, so they reach the listener
 * through that same watcher.
 */
package com.solrarel.ragnarok.universal.ui.ui.widget

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil

import databinding.LayoutSearchViewBinding

import listener.RagnarokSearchViewListener

import res.R

class RagnarokSearchView
    /**
     * JvmOverloads generates the one-, two- and three-argument constructors that XML inflation and
     * code can call.
     */
    @JvmOverloads
    constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyle: Int = 0,
    ) : ConstraintLayout(context, attrs, defStyle) {
        var onRagnarokSearchViewListener: RagnarokSearchViewListener? = null

        var binding: LayoutSearchViewBinding

        private fun createTextWatcher(): TextWatcher {
            return object : TextWatcher {
                override fun onTextChanged(
                    s: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int,
                ) {
                    // isNullOrEmpty covers both a null sequence and zero-length text, so deleting
                    // the last character also counts as a clear.
                    if (s.isNullOrEmpty()) {
                        binding.clearButton.visibility = GONE
                        onRagnarokSearchViewListener?.onSearchCleared()
                    } else {
                        binding.clearButton.visibility = VISIBLE
                        onRagnarokSearchViewListener?.onSearchQueryChanged(s.toString())
                    }
                }

                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int,
                ) {
                }

                override fun afterTextChanged(s: Editable?) {
                }
            }
        }

        private fun onClearClicked(view: View) {
            // Clearing fires onTextChanged with empty text, which already hides the button and
            // notifies onSearchCleared.
            binding.searchInput.text?.clear()
            binding.clearButton.visibility = GONE
        }

        /** Back to no query. */
        fun reset() {
            clearText()
        }

        fun clearText() {
            binding.searchInput.text?.clear()
        }

        init {
            val layoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            // With attachToRoot set to true, the inflated layout goes inside this view, and
            // binding is set before the watcher and click listener use it.
            binding =
                DataBindingUtil.inflate(
                    layoutInflater,
                    R.layout.layout_search_view,
                    this,
                    true,
                )
            binding.searchInput.addTextChangedListener(createTextWatcher())
            binding.clearButton.setOnClickListener(::onClearClicked)
        }

        override fun onDetachedFromWindow() {
            binding.searchInput.removeTextChangedListener(createTextWatcher())
            super.onDetachedFromWindow()
        }
    }
