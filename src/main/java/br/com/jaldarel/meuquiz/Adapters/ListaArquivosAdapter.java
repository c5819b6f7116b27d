/*
 * Lists Arquivo objects in a RecyclerView, with one row per file showing its name, size and
 * creation date. A tap on a row goes to the optional listener together with that row's position.
 * The caller can use that position to index back into the same list it passed to the constructor.
 */
package br.com.jaldarel.meuquiz.Adapters;

import android.app.Service;
import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import br.com.jaldarel.meuquiz.R;
import br.com.jaldarel.meuquiz.Recursos.Arquivo;
import br.com.jaldarel.meuquiz.interfaces.RecyclerViewonClickListenerHack;

import java.util.List;

public class ListaArquivosAdapter extends RecyclerView.Adapter<ListaArquivosAdapter.MyViewHolder> {

    private List<Arquivo> listaArquivos;

    private LayoutInflater mLayoutInflater;
    private RecyclerViewonClickListenerHack mRecyclerViewonClickListenerHack;


    /**
     * The caller's list reference is stored directly, so both sides see the same contents.
     */
    public ListaArquivosAdapter(Context context, List<Arquivo> list) {
        listaArquivos = list;
        this.mLayoutInflater = (LayoutInflater) context
                .getSystemService(Service.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = mLayoutInflater.inflate(R.layout.item_lista_arquivos, viewGroup, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder myViewHolder, int position) {
        // The three getter results are set as returned; this adapter does no formatting of its
        // own.
        myViewHolder.txtNome.setText(listaArquivos.get(position).getNomeArquivo());
        myViewHolder.txtTamanho.setText(listaArquivos.get(position).getTamanhoArquivo());
        myViewHolder.txtData.setText(listaArquivos.get(position).getDataCriacaoArquivo());

    }

    @Override
    public int getItemCount() {
        return listaArquivos.size();
    }

    public void setmRecyclerViewonClickListenerHack(RecyclerViewonClickListenerHack r) {
        mRecyclerViewonClickListenerHack = r;
    }

    /**
     * The item is always appended at the end. The position argument is used only for the insertion
     * notice.
     */
    public void addListItem(Arquivo item, int position) {
        listaArquivos.add(item);
        notifyItemInserted(position);
    }

    public void removeItemList(int position) {
        listaArquivos.remove(position);
        notifyItemRemoved(position);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public ConstraintLayout layoutItem;
        public TextView txtNome;
        public TextView txtTamanho;
        public TextView txtData;

        public MyViewHolder(View itemView) {
            super(itemView);

            layoutItem = itemView.findViewById(R.id.item_lista_arquivos_layout);
            txtNome = itemView.findViewById(R.id.item_lista_arquivos_nome);
            txtTamanho = itemView.findViewById(R.id.item_lista_arquivos_tamanho);
            txtData = itemView.findViewById(R.id.item_lista_arquivos_data);

            // Only the whole row is clickable, so taps on any of the text views reach this same
            // handler.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (mRecyclerViewonClickListenerHack != null) {
                // The holder's position is read when the tap happens, so it follows the row even
                // after the holder has been recycled and rebound.
                mRecyclerViewonClickListenerHack.onClikListener(v, getPosition());
            }
        }
    }
}
