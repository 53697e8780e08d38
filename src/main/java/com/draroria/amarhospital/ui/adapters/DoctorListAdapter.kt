/*
 * Shows doctors from a list of DoctorsBySpecialityItem as cards in a RecyclerView and reports taps
 * on them. The list is supplied through ListAdapter's submitList, and DiffCallback decides which
 * rows change. onCreateViewHolder inflates a card, and onBindViewHolder fills it through
 * ItemHolder.bind and attaches the click handler. A listener must be registered with
 * onItemClickListener for taps to be delivered; until then, taps are ignored.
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
import com.draroria.amarhospital.data.model.doctorsbyspeciality.DoctorsBySpecialityItem

class DoctorListAdapter : ListAdapter<DoctorsBySpecialityItem, DoctorListAdapter.ItemHolder>(DiffCallback()) {
    private var result: DoctorsBySpecialityItem? = null
    private var onItemClickListener: OnItemClickListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DoctorListAdapter.ItemHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.doctor_list_item, parent, false)
        return ItemHolder(itemView)
    }

    /**
     * Replaces any earlier listener, since only one is held at a time.
     */
    fun onItemClickListener(onItemClickListener: OnItemClickListener) {
        this.onItemClickListener = onItemClickListener
    }

    override fun onBindViewHolder(holder: ItemHolder, position: Int) {
        holder.bind(getItem(position))
        // The handler reads adapterPosition when the tap happens instead of capturing position, so
        // after list updates it reports the row's current index and item. NO_POSITION, seen while
        // the row is being removed or is not yet laid out, drops the tap.
        holder.root.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (holder.adapterPosition != RecyclerView.NO_POSITION && onItemClickListener != null) {
                    onItemClickListener?.onItemClick(holder.adapterPosition, getItem(holder.adapterPosition))
                }
            }
        })
    }

    class ItemHolder(private var view: View) : RecyclerView.ViewHolder(view) {
        val root = view.findViewById<CardView>(R.id.doctor_list_root)

        fun bind(res: DoctorsBySpecialityItem) {
            val tvDoctorName = view.findViewById<TextView>(R.id.tv_item_dr_name)
            // Leading and trailing whitespace is trimmed from each field, so "  Dr. A " shows as
            // "Dr. A".
            tvDoctorName.text = res.hrM_EmployeeInfo.employeeFullName.trim()

            val tvDoctorSpeciality = view.findViewById<TextView>(R.id.tv_item_dr_speciality)
            tvDoctorSpeciality.text = res.doctorSpeciality.specialityFullName.trim()

            val tvDoctorBio = view.findViewById<TextView>(R.id.tv_item_dr_bio)
            tvDoctorBio.text = res.shortBio.trim()
        }
    }

    class DiffCallback : DiffUtil.ItemCallback<DoctorsBySpecialityItem>() {
        override fun areItemsTheSame(oldItem: DoctorsBySpecialityItem, newItem: DoctorsBySpecialityItem): Boolean {
            // Rows are matched by employeeId, so an entry whose other fields change is redrawn in
            // place rather than removed and inserted.
            return oldItem.employeeId == newItem.employeeId
        }

        override fun areContentsTheSame(oldItem: DoctorsBySpecialityItem, newItem: DoctorsBySpecialityItem): Boolean {
            return oldItem == newItem
        }
    }

    interface OnItemClickListener {
        fun onItemClick(position: Int, item: DoctorsBySpecialityItem)
    }
}
