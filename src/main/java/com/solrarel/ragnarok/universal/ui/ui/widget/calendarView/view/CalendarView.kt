/*
 * A calendar widget that shows day entries from CalendarEntityFactory in a four-column grid, keeps
 * one entry marked as selected, and shows the chosen entry's title and subtitle in a header.
 * setupCalendar must be called before any click arrives, because it fills the lateinit list and
 * adapter that the click handler uses. Clicks come back from CalendarViewAdapter through the
 * Listener interface this view implements. They update the selection in place, redraw the grid,
 * and are passed on to the caller's CalendarEntityListener.
 */
package com.solrarel.ragnarok.universal.ui.ui.widget.calendarView.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import adapter.CalendarViewAdapter

import com.solrarel.ragnarok.domain.entity.meeting.SlotsItem

import databinding.ViewCalendarBinding

import entity.CalendarEntity

import res.R

import util.CalendarEntityFactory

class CalendarView
    @JvmOverloads
    constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyle: Int = 0,
    ) : ConstraintLayout(context, attrs, defStyle), CalendarViewAdapter.Listener {
        private var listener: CalendarEntityListener? = null
        private val spanCount = 4
        private var maxSpan = 7
        private var span = 7
        private var binding: ViewCalendarBinding
        private lateinit var calendarViewAdapter: CalendarViewAdapter
        private var dateLabel: String? = null
        private lateinit var calendarEntityList: List<CalendarEntity>

        init {
            val layoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            binding =
                DataBindingUtil.inflate(
                    layoutInflater,
                    R.layout.view_calendar,
                    this,
                    true,
                )
        }

        interface CalendarEntityListener {
            fun onCalendarEntitySelected(calendarEntity: CalendarEntity)
        }

        override fun onCalendarEntityClicked(calendarEntity: CalendarEntity) {
            // The previous selection is cleared before the clicked id is set, so if at most one
            // entry was selected before, at most one is selected after. Matching by id means the
            // entity from the adapter need not be the same instance as the list item.
            calendarEntityList.find { it.selected }?.apply {
                selected = false
            }
            calendarEntityList.find { it.id == calendarEntity.id }?.apply {
                selected = true
            }
            calendarViewAdapter.setData(calendarEntityList)
            updateHeader(calendarEntity)
            listener?.onCalendarEntitySelected(calendarEntity)
        }

        private fun getLayoutManger(): GridLayoutManager {
            return GridLayoutManager(context, spanCount, RecyclerView.VERTICAL, false)
        }

        fun setupCalendar(
            span: Int,
            date: String?,
            startDate: String?,
            listener: CalendarEntityListener,
            slots: List<SlotsItem>,
        ) {
            this.listener = listener
            // Only an upper bound applies: a requested span of 10 becomes 7, while 5 stays 5.
            this.span = clampSpan(span, maxSpan)
            this.dateLabel = date
            this.calendarEntityList =
                CalendarEntityFactory.buildEntities(
                    startDate
                    , date
                    , slots
                    )

            this.calendarViewAdapter = CalendarViewAdapter(context, this)
            calendarViewAdapter.setData(calendarEntityList)
            binding.setAdapter(calendarViewAdapter)
            binding.calendarRecyclerView.layoutManager = getLayoutManger()
            // The header starts on the first entry, so the factory must return at least one entity
            // or the indexing throws.
            updateHeader(calendarEntityList[0])
        }

        private fun updateHeader(calendarEntity: CalendarEntity) {
            // For example, a title of Monday and a subtitle of 12 give the header text "Monday,
            // 12".
            binding.headerText.text = "${calendarEntity.title}, ${calendarEntity.subtitle}"
        }

        fun clampSpan(
            value: Int,
            max: Int,
        ): Int {
            return if (value < max) {
                value
            } else {
                max
            }
        }
    }
