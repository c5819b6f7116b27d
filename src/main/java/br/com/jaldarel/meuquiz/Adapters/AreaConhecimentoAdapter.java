/*
 * Shows a list of AreaConhecimento objects in a RecyclerView, one row per item with its name and
 * description, and paints a row cyan when that item reports it is selected. Selection is stored on
 * each item, not in the adapter, so the adapter only reflects it when a row is bound. Taps and
 * long presses on a row are passed from the holder to one optional
 * RecyclerViewonClickListenerHack, along with the row's position. That listener is set after
 * construction and may stay null, in which case the gestures are ignored.
 */
package br.com.jaldarel.meuquiz.Adapters;

import android.app.Service;
import android.content.Context;
import android.graphics.Color;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import br.com.jaldarel.meuquiz.Model.AreaConhecimento;
import br.com.jaldarel.meuquiz.R;
import br.com.jaldarel.meuquiz.interfaces.RecyclerViewonClickListenerHack;

import java.util.List;

public class AreaConhecimentoAdapter extends RecyclerView.Adapter<AreaConhecimentoAdapter.MyViewHolder> {

    private List<AreaConhecimento> mList;
    private LayoutInflater mLayoutInflater;
    private RecyclerViewonClickListenerHack mRecyclerViewonClickListenerHack;


    /**
     * The caller's list reference is stored as given, not copied. Later changes made through that
     * reference show up here, but the RecyclerView only redraws after a notify call.
     */
    public AreaConhecimentoAdapter(Context context, List<AreaConhecimento> list) {
        mList = list;
        this.mLayoutInflater = (LayoutInflater) context
                .getSystemService(Service.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The parent is passed so the row's XML layout params apply. attachToRoot is false because
        // the RecyclerView attaches the view itself.
        View view = mLayoutInflater.inflate(R.layout.item_lista_areas_conhecimento, viewGroup, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder myViewHolder, int position) {
        myViewHolder.lbNome.setText(mList.get(position).getNome());
        myViewHolder.lbDescrição.setText(mList.get(position).getDescricao());

        // Holders are reused, so both branches are needed. Without the white branch, a recycled
        // row that last showed a selected item would stay cyan.
        if (mList.get(position).isSelecionado()){
            myViewHolder.layoutItem.setBackgroundColor(Color.CYAN);
        }else{
            myViewHolder.layoutItem.setBackgroundColor(Color.WHITE);
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public void setmRecyclerViewonClickListenerHack(RecyclerViewonClickListenerHack r) {
        mRecyclerViewonClickListenerHack = r;
    }

    /**
     * The item is always appended to the end of the list. The position argument goes only to
     * notifyItemInserted.
     */
    public void addListItem(AreaConhecimento areaConhecimento,int position) {
        mList.add(areaConhecimento);
        notifyItemInserted(position);
    }

    /**
     * List.remove by index throws IndexOutOfBoundsException unless position is between 0 and
     * size-1.
     */
    public void removeItemList(int position) {
        mList.remove(position);
        notifyItemRemoved(position);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

        public TextView lbNome;
        public TextView lbDescrição;
        public ConstraintLayout layoutItem;

        public MyViewHolder(View itemView) {
            super(itemView);

            layoutItem = itemView.findViewById(R.id.item_lista_areas_contraint);
            lbNome = itemView.findViewById(R.id.txtNomeAreaConhecimento);
            lbDescrição = itemView.findViewById(R.id.txtDescAreaConhecimento);


            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (mRecyclerViewonClickListenerHack != null) {
                mRecyclerViewonClickListenerHack.onClikListener(v, getPosition());
            }
        }

        @Override
        public boolean onLongClick(View v) {

            // Returning true marks the long press as consumed, so Android does not also deliver a
            // click when the finger lifts.
            if (mRecyclerViewonClickListenerHack != null) {
                mRecyclerViewonClickListenerHack.onLongClickListener(v, getPosition());
            }

            return true;
        }
    }
}
