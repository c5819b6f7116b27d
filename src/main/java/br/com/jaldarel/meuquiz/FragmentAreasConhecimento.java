/*
 * Shows knowledge areas from AreaConhecimentoDAO, filtered by a search text, in a vertical
 * RecyclerView, and handles the clicks the adapter forwards through
 * RecyclerViewonClickListenerHack. The inherited estadoAtual and numSelecionados fields are shared
 * by the click handlers, selecionarItem and excluirItens. The selected flags live on the
 * AreaConhecimento objects in listaAreas, so the count and the flags must change together.
 * setActMain must run before the view is built, because onCreateView already queries the DAO
 * through buscarAreas.
 */
package br.com.jaldarel.meuquiz;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import br.com.jaldarel.meuquiz.Adapters.AreaConhecimentoAdapter;
import br.com.jaldarel.meuquiz.Configuracao.Comunicador;
import br.com.jaldarel.meuquiz.DAO.AreaConhecimentoDAO;
import br.com.jaldarel.meuquiz.Model.AreaConhecimento;
import br.com.jaldarel.meuquiz.interfaces.RecyclerViewonClickListenerHack;

import java.util.List;

/**
 * List screen for knowledge areas; a click opens the edit screen in normal state (DETALHE), while a
 * long click enters multi-selection state (SELECAO), where clicks toggle items and the selection
 * count drives the delete dialog.
 */
public class FragmentAreasConhecimento extends FragmentoBasico implements RecyclerViewonClickListenerHack {
    private RecyclerView mRecycleView;
    /**
     * The DAO is created in setActMain from the activity, not in onCreateView.
     */
    private AreaConhecimentoDAO areaConhecimentoDAO;
    /**
     * This is the list handed to the adapter. Positions from the click callbacks index straight
     * into it, and its items carry the selection flags.
     */
    private List<AreaConhecimento> listaAreas;
    /**
     * The current filter is reset to empty each time the view is created, and pesquisar compares
     * against it to skip repeated queries.
     */
    private String textoPesquisa;

    @Override
    public void setActMain(ActivityMain actMain) {
        super.setActMain(actMain);
        areaConhecimentoDAO = new AreaConhecimentoDAO(actMain);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_areas_conhecimento, container, false);
        textoPesquisa = "";
        mRecycleView = v.findViewById(R.id.rc_lista_areas_conhecimento);
        mRecycleView.setHasFixedSize(true);
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        mRecycleView.setLayoutManager(llm);
        buscarAreas();
        return v;
    }
    @Override
    public void onResume(){
        super.onResume();
        // Reloading on resume picks up areas added or edited in ActivityCadAreasConhecimento; it
        // also ends any selection in progress, since buscarAreas leaves selection mode.
        buscarAreas();
    }
    @Override
    public void onClikListener(View view, int posicao) {
        //1 em seleção, 2 normal
        if (estadoAtual == DETALHE)
        {
            // In normal state the tapped area's code goes to the edit screen as the
            // "codAreaConhecimento" extra. In selection state the same tap only toggles the item.
            Intent itCadArea = new Intent(getActivity(), ActivityCadAreasConhecimento.class);
            itCadArea.putExtra("codAreaConhecimento", listaAreas.get(posicao).getCodAreaConhecimento());
            getActivity().startActivity(itCadArea);
        }else{
            selecionarItem(posicao);
        }
    }
    @Override
    public void onLongClickListener(View view, int posicao) {
        if (estadoAtual == DETALHE)
        {
            // A long click acts only in normal state. The count is reset to zero before the
            // toggle, so the first selected item gives a count of 1, which selecionarItem puts on
            // the toolbar.
            estadoAtual = SELECAO;
            numSelecionados = 0;
            actMain.habilitarSelecao();
            selecionarItem(posicao);
        }
    }

    private void buscarAreas(){
        // A fresh list arrives with new objects, so the state goes back to normal to match items
        // that are no longer marked as selected, and the toolbar leaves selection mode.
        if (estadoAtual == SELECAO) actMain.desabilitarSelecao();
        estadoAtual = DETALHE;
        listaAreas = areaConhecimentoDAO.buscarAreasConhecimento(textoPesquisa);
        // A new adapter is built for each query instead of updating the old one, so this fragment
        // must be registered as its click listener again.
        AreaConhecimentoAdapter acAdapter = new AreaConhecimentoAdapter(getActivity(), listaAreas);
        acAdapter.setmRecyclerViewonClickListenerHack(this);
        mRecycleView.setAdapter(acAdapter);
    }

    private void selecionarItem(int posicao){
        //alterna estado selecionado ou não, atualiza o adapter, conta itens selecionados e
        //mostra ou apaga contador
        if(listaAreas.get(posicao).isSelecionado()){
            listaAreas.get(posicao).setSelecionado(false);
            numSelecionados--;
            // Deselecting the last item returns to normal state, so the next plain click opens the
            // editor again. For example, with 2 selected, two deselections bring the count to 0
            // and hide the counter.
            if(numSelecionados == 0){
                estadoAtual = DETALHE;
                actMain.desabilitarSelecao();
            }else{
                actMain.setQuantSelecionados(numSelecionados);
            }
        }else{
            listaAreas.get(posicao).setSelecionado(true);
            numSelecionados++;
            actMain.setQuantSelecionados(numSelecionados);
        }
        // Only the toggled row is redrawn, so its selected look follows the flag.
        mRecycleView.getAdapter().notifyItemChanged(posicao);
    }

    @Override
    public void cancelarSelecao() {
        estadoAtual = DETALHE;
        for (int i = 0; i < listaAreas.size(); i++) {
            listaAreas.get(i).setSelecionado(false);
            mRecycleView.getAdapter().notifyItemChanged(i);
        }
    }

    @Override
    public void excluirItens() {
        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which){
                    case DialogInterface.BUTTON_POSITIVE:
                        // The array is sized by numSelecionados and filled by scanning listaAreas
                        // for set flags, so the count has to equal the number of flagged items.
                        // For example, 3 flagged areas give a 3-slot array filled in list order.
                        int[] codAreasConhecimento = new int[numSelecionados];
                        int cont=0;
                        for (AreaConhecimento value: listaAreas
                        ) {
                            if (value.isSelecionado() == true)
                            {
                                codAreasConhecimento[cont] = value.getCodAreaConhecimento();
                                cont++;
                            }
                        }
                        // All flagged areas go to the DAO in one call. On success the selection is
                        // closed before buscarAreas runs, so buscarAreas sees normal state and
                        // does not disable selection a second time. On failure the selection stays
                        // as it was.
                        if(areaConhecimentoDAO.excluirVariasAreas(codAreasConhecimento))
                        {
                            Comunicador.addNotificacaoCurta("Áreas excluídas.");
                            estadoAtual = DETALHE;
                            actMain.desabilitarSelecao();
                            buscarAreas();
                        }else{
                            Comunicador.addNotificacaoLonga("Erro ao excluir.");
                        }
                        // The queued message, short or long, is shown in either case.
                        actMain.exibeNotificacao();
                        break;
                    case DialogInterface.BUTTON_NEGATIVE:
                        break;
                }
            }
        };
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Confirmar exclusão");
        // The plural resource picks singular or plural wording from numSelecionados and also
        // inserts it as the number.
        builder.setMessage(getResources().getQuantityString(R.plurals.frag_areas_confirm_excluir, numSelecionados, numSelecionados));
        builder.setPositiveButton(getString(R.string.sim), dialogClickListener);
        builder.setNegativeButton(getString(R.string.nao), dialogClickListener);
        // Nothing is deleted until the positive button fires; the negative button only closes the
        // dialog.
        builder.show();
    }
    @Override
    public void pesquisar(String textoPesquisado) {
        // Only a changed text triggers a new query, so an equal search keeps the current list and
        // any selection in progress.
        if(!textoPesquisa.equals(textoPesquisado))
        {
            textoPesquisa = textoPesquisado;
            buscarAreas();
        }
    }
}
