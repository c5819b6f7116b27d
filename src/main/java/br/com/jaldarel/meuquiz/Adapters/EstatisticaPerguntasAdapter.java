/*
 * Shows ItemListaDefQuizPersonalizado entries in a RecyclerView as statistics rows, each with the
 * area name and the value from getMaxQuantPerguntas. It uses the same item type as
 * DefinirQuizPersonalizadoAdapter but a different row layout and a different number field. The
 * holder only looks up the two text views and sets no listeners on them.
 */
package br.com.jaldarel.meuquiz.Adapters;

import android.app.Service;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import br.com.jaldarel.meuquiz.Model.ItemListaDefQuizPersonalizado;
import br.com.jaldarel.meuquiz.R;
import br.com.jaldarel.meuquiz.interfaces.RecyclerViewonClickListenerHack;

import java.util.List;

public class EstatisticaPerguntasAdapter extends RecyclerView.Adapter<EstatisticaPerguntasAdapter.MyViewHolder> {

    private List<ItemListaDefQuizPersonalizado> listaPerguntasAreas;
    private LayoutInflater mLayoutInflater;
    private RecyclerViewonClickListenerHack mRecyclerViewonClickListenerHack;


    /**
     * The list reference is kept as given, so the caller's later changes to it need a notify call
     * before they appear.
     */
    public EstatisticaPerguntasAdapter(Context context, List<ItemListaDefQuizPersonalizado> list) {
        listaPerguntasAreas = list;
        this.mLayoutInflater = (LayoutInflater) context
                .getSystemService(Service.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = mLayoutInflater.inflate(R.layout.item_lista_estatisticas_perguntas, viewGroup, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder myViewHolder, int position) {
        myViewHolder.txtNome.setText(listaPerguntasAreas.get(position).getNomeArea());
        // The empty-string concatenation makes text from the number. A bare int passed to setText
        // would be taken as a resource id.
        myViewHolder.txtQuantidade.setText(listaPerguntasAreas.get(position).getMaxQuantPerguntas()+"");
    }

    @Override
    public int getItemCount() {
        return listaPerguntasAreas.size();
    }

    public void setmRecyclerViewonClickListenerHack(RecyclerViewonClickListenerHack r) {
        mRecyclerViewonClickListenerHack = r;
    }

    /**
     * The item is always appended at the end. The position argument is only passed to
     * notifyItemInserted.
     */
    public void addListItem(ItemListaDefQuizPersonalizado item, int position) {
        listaPerguntasAreas.add(item);
        notifyItemInserted(position);
    }

    /**
     * An out-of-range position makes List.remove throw before the RecyclerView is told anything.
     */
    public void removeItemList(int position) {
        listaPerguntasAreas.remove(position);
        notifyItemRemoved(position);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder  {

        public TextView txtNome;
        public TextView txtQuantidade;


        public MyViewHolder(View itemView) {
            super(itemView);

            txtNome = itemView.findViewById(R.id.item_list_estat_perg_txt_nome);
            txtQuantidade = itemView.findViewById(R.id.item_list_estat_perg_txt_num);
        }
    }
}
