/*
 * Shows the statistics screen: answer totals and the overall hit rate, the best and worst
 * knowledge area, per-area hit rates, and how many questions were created per area. setActMain
 * builds the two DAOs. onCreateView binds the views and two vertical lists. buscarEstatisticas
 * then loads both lists and either shows the empty-state message or sorts the area statistics and
 * fills each card. The clear button asks for confirmation, and the dialog listener deletes the
 * statistics and reloads the screen on success. On failure it uses numTentativas to move from a
 * Snackbar to an error dialog.
 */
package br.com.jaldarel.meuquiz;

import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import br.com.jaldarel.meuquiz.Adapters.EstatisticaAreasAdapter;
import br.com.jaldarel.meuquiz.Adapters.EstatisticaPerguntasAdapter;
import br.com.jaldarel.meuquiz.Configuracao.Comunicador;
import br.com.jaldarel.meuquiz.DAO.AreaConhecimentoDAO;
import br.com.jaldarel.meuquiz.DAO.EstatisticaDAO;
import br.com.jaldarel.meuquiz.Model.ItemListEstatisticaAreas;
import br.com.jaldarel.meuquiz.Model.ItemListaDefQuizPersonalizado;
import br.com.jaldarel.meuquiz.Recursos.Ferramentas;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class FragmentEstatisticas extends Fragment {

    /**
     * Host activity, used after a successful clear to show the notification handed to Comunicador.
     */
    private ActivityMain activityMain;

    private ConstraintLayout layoutTela;
    private ConstraintLayout constAtencao;
    private CardView cardGeral, cardAreas, cardPerguntas;
    private TextView txtPorcGeral, txtTotalPerguntas, txtQuantAcertos, txtQuantErros;
    private TextView txtMelhorArea, txtPiorArea, txtPorcentagemMelhorArea, txtPorcentagemPiorArea;
    private TextView txtQuantPerguntas, txtQuantAreas, txtMensagem;
    private Button btnLimparDados;
    private RecyclerView mRecycleView, rcPerguntasAreas;
    /**
     * Taken from the first and last entries of listaEstatisticas after it is sorted.
     */
    private ItemListEstatisticaAreas melhorArea, piorArea;
    private List<ItemListEstatisticaAreas> listaEstatisticas;
    private List<ItemListaDefQuizPersonalizado> listaQuantPergAreas;
    private EstatisticaDAO estatisticaDAO;
    private AreaConhecimentoDAO areaConhecimentoDAO;

    /**
     * Counts clear requests since the last successful clear; the failure branch shows a Snackbar
     * while it is below 3 and an error dialog from the third request on.
     */
    private int numTentativas = 0;

    /**
     * Must run before onCreateView, because buscarEstatisticas reads both DAOs created here and
     * they stay null otherwise.
     */
    public void setActMain(ActivityMain activityMain) {
        this.activityMain = activityMain;
        estatisticaDAO = new EstatisticaDAO(activityMain);
        areaConhecimentoDAO = new AreaConhecimentoDAO(activityMain);
    }

    @Override


    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_estatisticas, container, false);

        layoutTela = v.findViewById(R.id.frag_estatisticas_layout);
        txtMensagem = v.findViewById(R.id.frag_estat_txt_mensagem);
        cardGeral = v.findViewById(R.id.frag_estatisticas_card_geral);
        cardAreas = v.findViewById(R.id.frag_estatisticas_card_areas);
        cardPerguntas = v.findViewById(R.id.frag_estatisticas_card_perguntas);
        txtPorcGeral = v.findViewById(R.id.frag_estatisticas_txt_porc_geral);
        txtTotalPerguntas = v.findViewById(R.id.frag_estatisticas_txt_total_perg);
        txtQuantAcertos = v.findViewById(R.id.frag_estatisticas_txt_quant_acertos);
        txtQuantErros = v.findViewById(R.id.frag_estatisticas_quant_erros);
        txtMelhorArea = v.findViewById(R.id.frag_estatisticas_txt_melhor_area);
        txtPorcentagemMelhorArea = v.findViewById(R.id.frag_estatisticas_txt_porc_melhor_area);
        txtPiorArea = v.findViewById(R.id.frag_estatisticas_txt_pior_area);
        txtPorcentagemPiorArea = v.findViewById(R.id.frag_estatisticas_txt_porc_pior_area);
        constAtencao = v.findViewById(R.id.frag_estat_atencao);
        txtQuantPerguntas = v.findViewById(R.id.frag_inicio_txt_porcentagem_acerto);
        txtQuantAreas = v.findViewById(R.id.frag_inicio_txt_perguntas_respondidas);

        mRecycleView = v.findViewById(R.id.frag_estat_rc_areas);
        rcPerguntasAreas = v.findViewById(R.id.frag_estatistica_rc_perguntas);

        btnLimparDados = v.findViewById(R.id.frag_estatisticas_btn_limpar_dados);
        btnLimparDados.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                limparDados();
            }
        });

        //RecycleView com estatisticas de acertos por area
        mRecycleView.setNestedScrollingEnabled(false);
        mRecycleView.setHasFixedSize(true);
        LinearLayoutManager mLayoutManager;
        mLayoutManager = new LinearLayoutManager(getActivity());
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecycleView.setLayoutManager(mLayoutManager);

        //RecycleView com estatisticas de criação de perguntas por area
        rcPerguntasAreas.setNestedScrollingEnabled(false);
        rcPerguntasAreas.setHasFixedSize(true);
        LinearLayoutManager mLManager;
        mLManager = new LinearLayoutManager(getActivity());
        mLManager.setOrientation(LinearLayoutManager.VERTICAL);
        rcPerguntasAreas.setLayoutManager(mLManager);

        // Runs only after every card view and both layout managers are set, since it writes to all
        // of them.
        buscarEstatisticas();

        return v;
    }

    /**
     * Runs on first display and again after a successful clear. The three fill steps depend on
     * ordenarListaAreas having run first, because preencherCardAreas reads the best and worst
     * areas from the two ends of the list.
     */
    private void buscarEstatisticas() {
        listaEstatisticas = estatisticaDAO.buscarEstatisticasAreas();
        listaQuantPergAreas = areaConhecimentoDAO.buscarAreasComPerguntas();

        // Hidden first so that a reload which finds data does not leave the empty-state message
        // showing.
        txtMensagem.setVisibility(View.GONE);

        // Both lists must be non-empty; if only one of them has entries, the screen still shows
        // just the message.
        if ((listaEstatisticas.size() == 0) || (listaQuantPergAreas.size() == 0)) {
            txtMensagem.setVisibility(View.VISIBLE);
            cardGeral.setVisibility(View.GONE);
            cardAreas.setVisibility(View.GONE);
            cardPerguntas.setVisibility(View.GONE);
            btnLimparDados.setVisibility(View.GONE);
        } else {
            ordenarListaAreas();
            preencherCardGeral();
            preencherCardAreas();
            preencherCardPerguntas();

            // The area adapter receives the already sorted list, so rows appear from highest to
            // lowest hit rate; the question adapter is set inside preencherCardPerguntas.
            EstatisticaAreasAdapter adapter = new EstatisticaAreasAdapter(getActivity(), listaEstatisticas);
            mRecycleView.setAdapter(adapter);
        }
    }

    /**
     * Ordena as areas da maior para a menor porcentagem de acertos.
     */
    private void ordenarListaAreas(){
        // Returns a negative value when o1 has the higher percentage, so the order is descending.
        // Ties return 0, and Collections.sort is stable, so areas with equal percentages keep the
        // order returned by the DAO.
        Collections.sort(listaEstatisticas, new Comparator<ItemListEstatisticaAreas>() {
            @Override
            public int compare(ItemListEstatisticaAreas o1, ItemListEstatisticaAreas o2) {
                int c = 0;
                if (o1.getPorcentagemAcertos() > o2.getPorcentagemAcertos()) c = -1;
                if (o1.getPorcentagemAcertos() < o2.getPorcentagemAcertos()) c = 1;
                return c;
            }
        });
    }

    /**
     * Sums hits and misses over every area. For example, areas with 3 hits/1 miss and 4 hits/0
     * misses give 7 hits, 1 miss and 8 answers, so the percentage is (100 / 8) * 7 = 87.5.
     */
    private void preencherCardGeral() {
        int totalAcertos = 0;
        int totalErros = 0;
        Double porcentagem;

        for (ItemListEstatisticaAreas itemL : listaEstatisticas) {
            totalAcertos += itemL.getQuantAcertos();
            totalErros += itemL.getQuantErros();
        }

        int totalPerguntas = totalAcertos + totalErros;
        // Both counts are turned into doubles through their decimal text, so the division is done
        // in floating point, not integer arithmetic.
        porcentagem = (100d / Double.parseDouble("" + totalPerguntas)) * Double.parseDouble("" + totalAcertos);

        Resources res = getResources();
        txtPorcGeral.setText(String.format(getString(R.string.frag_ini_porc_acerto), Ferramentas.numeroDuasCasasDecimais(porcentagem)));
        // getQuantityString picks the plural form from the count and also passes that same count
        // as the format argument.
        txtTotalPerguntas.setText(res.getQuantityString(R.plurals.frag_ini_tot_perg_resp, totalPerguntas, totalPerguntas));
        txtQuantAcertos.setText(res.getQuantityString(R.plurals.frag_ini_tot_acert, totalAcertos, totalAcertos));
        txtQuantErros.setText(res.getQuantityString(R.plurals.frag_ini_tot_erro, totalErros, totalErros));
    }

    private void preencherCardAreas() {
        // Relies on the descending sort: index 0 holds the highest percentage and the last index
        // the lowest. With a single area, both fields refer to the same item.
        melhorArea = listaEstatisticas.get(0);
        piorArea = listaEstatisticas.get(listaEstatisticas.size()-1);

        txtMelhorArea.setText(melhorArea.getNome());
        txtPorcentagemMelhorArea.setText(String.format(getString(R.string.frag_estat_melhor_area), Ferramentas.numeroDuasCasasDecimais(melhorArea.getPorcentagemAcertos()), melhorArea.getNome()));

        txtPiorArea.setText(piorArea.getNome());
        txtPorcentagemPiorArea.setText(String.format(getString(R.string.frag_estat_pior_area), Ferramentas.numeroDuasCasasDecimais(piorArea.getPorcentagemAcertos()), piorArea.getNome()));

        // The warning block appears only when the weakest area is below 50 percent; at 49.9 it
        // shows, and at exactly 50 it is hidden.
        if (piorArea.getPorcentagemAcertos() < 50) {
            constAtencao.setVisibility(View.VISIBLE);
        } else {
            constAtencao.setVisibility(View.GONE);
        }
    }

    /**
     * Adds getMaxQuantPerguntas of each area as the number of questions created there, and uses
     * the list size as the area count; for example, areas with 5 and 12 give 17 questions in 2
     * areas.
     */
    private void preencherCardPerguntas() {
        int totalPerguntasCriadas = 0;

        for (ItemListaDefQuizPersonalizado item : listaQuantPergAreas) {
            totalPerguntasCriadas += item.getMaxQuantPerguntas();
        }

        Resources res = getResources();
        txtQuantPerguntas.setText(res.getQuantityString(R.plurals.frag_ini_tot_perg_cria, totalPerguntasCriadas, totalPerguntasCriadas));
        txtQuantAreas.setText(res.getQuantityString(R.plurals.frag_ini_tot_area_conhe, listaQuantPergAreas.size(), listaQuantPergAreas.size()));

        EstatisticaPerguntasAdapter adapter = new EstatisticaPerguntasAdapter(getActivity(), listaQuantPergAreas);
        rcPerguntasAreas.setAdapter(adapter);
    }

    /**
     * Shared by both confirmation buttons, which tells them apart; only the positive button does
     * anything.
     */
    private DialogInterface.OnClickListener alertDialogClickListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            switch (which) {
                case DialogInterface.BUTTON_POSITIVE:
                    //se clicou no botão SIM
                    if (estatisticaDAO.limparEstatisticas()) {
                        // On success the attempt count restarts, a short confirmation goes to
                        // Comunicador for the activity to display, and the screen reloads, showing
                        // the empty-state message if either list now comes back empty.
                        numTentativas = 0;
                        Comunicador.addNotificacaoCurta("Dados excluídos!");
                        activityMain.exibeNotificacao();

                        buscarEstatisticas();
                    } else {
                        // numTentativas was already incremented in limparDados, so the first and
                        // second failed requests get the Snackbar and the third and later ones get
                        // the dialog.
                        if (numTentativas < 3) {
                            Snackbar.make(layoutTela, "Erro inesperado, tente novamente.", Snackbar.LENGTH_LONG).setAction("OK", null).show();
                        } else {
                            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

                            builder.setTitle("Erro");
                            builder.setMessage("Está ocorrendo um erro nessa operação, por favor entre em contato com o desenvolvedor.");

                            builder.setNeutralButton("OK", null);

                            builder.show();
                        }
                    }
                    break;

                case DialogInterface.BUTTON_NEGATIVE:
                    //se clicou no botão NÃO

                    break;
            }
        }
    };

    /**
     * Esse metodo exibirá um AlertDialog para confirmar a operação de limpeza de dados
     * e chamará o alertDialogClickListener, que executará a operação
     */
    private void limparDados() {
        // Incremented before the dialog is shown, so a request answered with Não still counts
        // toward the three.
        numTentativas++; //conta as tentativas para decidir qual mensagem de erro exibir

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
        alertDialog.setMessage("Tem certeza que deseja apagar todas as estatisticas?").setPositiveButton("Sim", alertDialogClickListener).setNegativeButton("Não", alertDialogClickListener).show();
    }

}
