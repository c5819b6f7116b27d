/*
 * Lists ItemListaDefQuizPersonalizado entries in a RecyclerView. Each row shows an area name and
 * its question count, with minus and plus images beside it. The adapter only displays these values
 * and never changes a count itself. Clicks on the row, the minus image, the count text and the
 * plus image all reach one optional listener with the row position. The caller can then tell from
 * the clicked view which control was used.
 */
package br.com.jaldarel.meuquiz.Adapters;

import android.app.Service;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.jaldarel.meuquiz.Model.ItemListaDefQuizPersonalizado;
import br.com.jaldarel.meuquiz.R;
import br.com.jaldarel.meuquiz.interfaces.RecyclerViewonClickListenerHack;

import java.util.List;

public class DefinirQuizPersonalizadoAdapter extends RecyclerView.Adapter<DefinirQuizPersonalizadoAdapter.MyViewHolder> {

    private List<ItemListaDefQuizPersonalizado> listaAreas;
    private LayoutInflater mLayoutInflater;
    private RecyclerViewonClickListenerHack mRecyclerViewonClickListenerHack;


    public DefinirQuizPersonalizadoAdapter(Context context, List<ItemListaDefQuizPersonalizado> list) {
        listaAreas = list;
        this.mLayoutInflater = (LayoutInflater) context
                .getSystemService(Service.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = mLayoutInflater.inflate(R.layout.item_lista_quant_perg_area, viewGroup, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder myViewHolder, int position) {
        myViewHolder.txtNomeArea.setText(listaAreas.get(position).getNomeArea());
        // Appending an empty string turns the count into text. A bare int passed to setText would
        // instead be read as a string resource id.
        myViewHolder.txtQuant.setText(listaAreas.get(position).getQuantPerguntas()+"");
    }

    @Override
    public int getItemCount() {
        return listaAreas.size();
    }

    public void setmRecyclerViewonClickListenerHack(RecyclerViewonClickListenerHack r) {
        mRecyclerViewonClickListenerHack = r;
    }

    public void addListItem(ItemListaDefQuizPersonalizado item, int position) {
        listaAreas.add(item);
        notifyItemInserted(position);
    }

    /**
     * The index must be valid for the list, or List.remove throws before any notification is sent.
     */
    public void removeItemList(int position) {
        listaAreas.remove(position);
        notifyItemRemoved(position);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView txtNomeArea;
        public TextView txtQuant;
        public ImageView imgMenos;
        public ImageView imgMais;


        public MyViewHolder(View itemView) {
            super(itemView);

            txtNomeArea = itemView.findViewById(R.id.item_list_def_quiz_pers_txt_area);
            txtQuant = itemView.findViewById(R.id.item_list_def_quiz_pers_txt_quant);
            imgMenos = itemView.findViewById(R.id.item_list_def_quiz_pers_img_menos);
            imgMais = itemView.findViewById(R.id.item_list_def_quiz_pers_img_mais);


            // All four views share this holder as their listener. onClick passes on the exact view
            // that was hit, so the listener can tell the row, minus, count and plus apart, for
            // example by view id.
            itemView.setOnClickListener(this);
            imgMenos.setOnClickListener(this);
            txtQuant.setOnClickListener(this);
            imgMais.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {
            if (mRecyclerViewonClickListenerHack != null) {
                // The position is read at click time, so the same holder reports a different index
                // after it has been rebound to another item.
                mRecyclerViewonClickListenerHack.onClikListener(v, getPosition());
            }

        }
    }
}
