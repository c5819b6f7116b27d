/*
 * Shows per-area hit percentages from ItemListEstatisticaAreas in a RecyclerView. Each row holds
 * the area name and the percentage followed by a "%" sign. Rows below 50 percent are drawn in red.
 * Other rows get back the text colours their holder read from the inflated layout when it was
 * created.
 */
package br.com.jaldarel.meuquiz.Adapters;

import android.app.Service;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import br.com.jaldarel.meuquiz.Model.ItemListEstatisticaAreas;
import br.com.jaldarel.meuquiz.R;
import br.com.jaldarel.meuquiz.Recursos.Ferramentas;
import br.com.jaldarel.meuquiz.interfaces.RecyclerViewonClickListenerHack;

import java.util.List;

public class EstatisticaAreasAdapter extends RecyclerView.Adapter<EstatisticaAreasAdapter.MyViewHolder> {

    private List<ItemListEstatisticaAreas> listaEstatistica;
    private LayoutInflater mLayoutInflater;
    private RecyclerViewonClickListenerHack mRecyclerViewonClickListenerHack;


    public EstatisticaAreasAdapter(Context context, List<ItemListEstatisticaAreas> list) {
        listaEstatistica = list;
        this.mLayoutInflater = (LayoutInflater) context
                .getSystemService(Service.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = mLayoutInflater.inflate(R.layout.item_lista_estatisticas_areas, viewGroup, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder myViewHolder, int position) {
        myViewHolder.txtNome.setText(listaEstatistica.get(position).getNome());
        // The raw percentage is passed through Ferramentas.numeroDuasCasasDecimais, and "%" is
        // appended to the result.
        myViewHolder.txtPorcentagem.setText(Ferramentas.numeroDuasCasasDecimais(listaEstatistica.get(position).getPorcentagemAcertos())+"%");

        //caso seja menor que 50 de acerto vai ficar vermelho
        if (listaEstatistica.get(position).getPorcentagemAcertos() < 50){
            myViewHolder.txtNome.setTextColor(Color.RED);
            myViewHolder.txtPorcentagem.setTextColor(Color.RED);
        } else {
            // A reused row gets the layout's colours back.
            myViewHolder.txtNome.setTextColor(myViewHolder.corNome);
            myViewHolder.txtPorcentagem.setTextColor(myViewHolder.corPorcentagem);
        }
    }

    @Override
    public int getItemCount() {
        return listaEstatistica.size();
    }

    public void setmRecyclerViewonClickListenerHack(RecyclerViewonClickListenerHack r) {
        mRecyclerViewonClickListenerHack = r;
    }

    /**
     * The item is always appended at the end. The position is used only in the insertion notice.
     */
    public void addListItem(ItemListEstatisticaAreas item, int position) {
        listaEstatistica.add(item);
        notifyItemInserted(position);
    }

    /**
     * position must be a valid index, or List.remove throws IndexOutOfBoundsException.
     */
    public void removeItemList(int position) {
        listaEstatistica.remove(position);
        notifyItemRemoved(position);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder  {

        public TextView txtNome;
        public TextView txtPorcentagem;
        public ColorStateList corNome, corPorcentagem;


        public MyViewHolder(View itemView) {
            super(itemView);

            txtNome = itemView.findViewById(R.id.item_list_esta_txt_nome);
            txtPorcentagem = itemView.findViewById(R.id.item_list_esta_txt_porcentagem);
            // These are read here, before any bind has changed a colour, so they hold the layout's
            // own colour state lists. The non-red branch of onBindViewHolder restores them.
            corNome = txtNome.getTextColors();
            corPorcentagem = txtPorcentagem.getTextColors();
        }
    }
}
