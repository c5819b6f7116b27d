/*
 * Shows Pergunta objects in a RecyclerView. Each row holds the question statement, the answer with
 * its alternative, and the subject in parentheses, and selected questions are highlighted in cyan.
 * Selection is stored on each Pergunta, so the adapter only reflects it when a row is bound. Taps
 * and long presses reach one optional listener with the row position, and the long press is
 * consumed.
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

import br.com.jaldarel.meuquiz.Model.Pergunta;
import br.com.jaldarel.meuquiz.R;
import br.com.jaldarel.meuquiz.interfaces.RecyclerViewonClickListenerHack;

import java.util.List;

public class PerguntaAdapter extends RecyclerView.Adapter<PerguntaAdapter.MyViewHolder> {

    private List<Pergunta> listaPerguntas;
    private LayoutInflater mLayoutInflater;
    private RecyclerViewonClickListenerHack mRecyclerViewonClickListenerHack;


    /**
     * The list is kept by reference, so selection flags changed on its items show up on the next
     * bind.
     */
    public PerguntaAdapter(Context context, List<Pergunta> list) {
        listaPerguntas = list;

        this.mLayoutInflater = (LayoutInflater) context
                .getSystemService(Service.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = mLayoutInflater.inflate(R.layout.item_lista_perguntas, viewGroup, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder myViewHolder, int position) {
        myViewHolder.txtEnunciado.setText(listaPerguntas.get(position).getEnunciado());
        myViewHolder.txtResposta.setText(listaPerguntas.get(position).getRespostaComAlternativa());
        // The subject text is wrapped in brackets; for example, a returned "Física" is shown as
        // "(Física)".
        myViewHolder.txtAreaConhecimento.setText("("+listaPerguntas.get(position).getMateria20Caracteres()+")");

        // Recycled holders can carry a previous background, so both the cyan and white cases must
        // be set on every bind.
        if (listaPerguntas.get(position).isSelecionado()){
            myViewHolder.layoutItem.setBackgroundColor(Color.CYAN);
        }else{
            myViewHolder.layoutItem.setBackgroundColor(Color.WHITE);
        }
    }

    @Override
    public int getItemCount() {
        return listaPerguntas.size();
    }

    public void setmRecyclerViewonClickListenerHack(RecyclerViewonClickListenerHack r) {
        mRecyclerViewonClickListenerHack = r;
    }

    /**
     * The item is always appended at the end. The position argument goes only to
     * notifyItemInserted.
     */
    public void addListItem(Pergunta item, int position) {
        listaPerguntas.add(item);
        notifyItemInserted(position);
    }

    /**
     * position must be between 0 and size-1, or List.remove throws.
     */
    public void removeItemList(int position) {
        listaPerguntas.remove(position);
        notifyItemRemoved(position);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

        public ConstraintLayout layoutItem;
        public TextView txtEnunciado;
        public TextView txtResposta;
        public TextView txtAreaConhecimento;

        public MyViewHolder(View itemView) {
            super(itemView);

            layoutItem = itemView.findViewById(R.id.item_list_perg_constraint);
            txtEnunciado = itemView.findViewById(R.id.item_list_esta_txt_nome);
            txtResposta = itemView.findViewById(R.id.item_list_perg_txt_resposta);
            txtAreaConhecimento = itemView.findViewById(R.id.item_list_perg_txt_area);


            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (mRecyclerViewonClickListenerHack != null) {
                // The position is read at tap time, so it matches whatever item the holder is
                // currently bound to.
                mRecyclerViewonClickListenerHack.onClikListener(v, getPosition());
            }

        }

        @Override
        public boolean onLongClick(View v) {

            if (mRecyclerViewonClickListenerHack != null) {
                mRecyclerViewonClickListenerHack.onLongClickListener(v, getPosition());
            }


            // Returning true consumes the long press, so no ordinary click is delivered for the
            // same gesture.
            return true;
        }
    }
}
