/*
 * Lists bookable appointment slots as cards showing a 12-hour time and a serial number, and
 * reports which slot was tapped. Slots arrive through ListAdapter's submitList and are diffed by
 * DiffCallback. Each card is filled by ItemHolder.bind, and onBindViewHolder wires a tap to the
 * listener set with onItemClickListener, which must be registered first or taps go nowhere.
 */
package com.draroria.amarhospital.ui.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.draroria.amarhospital.R
import com.draroria.amarhospital.data.model.bookappointment.Slot

import java.text.SimpleDateFormat

class TimeSlotListAdapter : ListAdapter<Slot, TimeSlotListAdapter.ItemHolder>(DiffCallback()) {
    private var result: Slot? = null
    private var onItemClickListener: OnItemClickListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TimeSlotListAdapter.ItemHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.time_slot_list_item, parent, false)
        return ItemHolder(itemView)
    }

    fun onItemClickListener(onItemClickListener: OnItemClickListener) {
        this.onItemClickListener = onItemClickListener
    }

    override fun onBindViewHolder(
        holder: TimeSlotListAdapter.ItemHolder,
        position: Int
    ) {
        holder.bind(getItem(position))

        holder.root.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Uses the holder's position at tap time, so the reported index and item stay
                // correct after the list shifts; taps on a row at NO_POSITION are ignored.
                if (holder.adapterPosition != RecyclerView.NO_POSITION && onItemClickListener != null) {
                    onItemClickListener?.onItemClick(holder.adapterPosition, getItem(holder.adapterPosition))
                }
            }
        })
    }

    class ItemHolder(private var view: View) : RecyclerView.ViewHolder(view) {
        val root = view.findViewById<CardView>(R.id.time_slot_list_root)

        fun bind(res: Slot) {
            var time: String
            try {
                // Convert the 24-hour slot time to 12-hour display form
                val sdf24 = SimpleDateFormat("HH:mm")
                val sdf12 = SimpleDateFormat("hh:mm a")
                // parse reads only from the start of the string, so "14:30" becomes "02:30 PM" and
                // "09:15:00" becomes "09:15 AM"; the AM/PM marker follows the device's default
                // locale.
                time = sdf12.format(sdf24.parse(res.timeSlot))
            } catch (e: Exception) {
                // Any failure, such as a ParseException on text that does not start with a time,
                // shows the raw slot string instead.
                time = res.timeSlot
            }

            val tvTime = view.findViewById<TextView>(R.id.tv_item_time)
            tvTime.text = time

            val tvSerial = view.findViewById<TextView>(R.id.tv_item_serial)
            tvSerial.text = "Serial No. " + res.serialNo.toString()
        }
    }

    class DiffCallback : DiffUtil.ItemCallback<Slot>() {
        override fun areItemsTheSame(oldItem: Slot, newItem: Slot): Boolean {
            // Two slots with the same timeSlot count as the same row, even if their serial numbers
            // differ.
            return oldItem.timeSlot == newItem.timeSlot
        }

        override fun areContentsTheSame(oldItem: Slot, newItem: Slot): Boolean {
            return oldItem == newItem
        }
    }

    interface OnItemClickListener {
        fun onItemClick(position: Int, item: Slot)
    }
}
