/*
 * Shows the home screen: buttons that start the question-creation, quick-quiz and custom-quiz
 * activities, plus summary cards with overall answer statistics, a star rating and the number of
 * created questions and areas. buscarEstatisticas reads both DAOs and fills every text and the
 * rating. It runs when the view is created and again on each onResume, so returning from a
 * launched activity shows current figures. Taps on the hit percentage and on the created-questions
 * count are forwarded to the host activity. Every use of actMain is guarded by a null check.
 */
package br.com.jaldarel.meuquiz;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.TextView;

import br.com.jaldarel.meuquiz.DAO.AreaConhecimentoDAO;
import br.com.jaldarel.meuquiz.DAO.EstatisticaDAO;
import br.com.jaldarel.meuquiz.Model.ItemListEstatisticaAreas;
import br.com.jaldarel.meuquiz.Model.ItemListaDefQuizPersonalizado;
import br.com.jaldarel.meuquiz.Recursos.Ferramentas;

import java.util.List;

public class FragmentInicio extends Fragment {
    private ActivityMain actMain = null;


    private Button btnQuizRapido, btnQuizPersonalizado, btnCriarPergunta;
    private TextView txtPorcentagemAcertos, txtPerguntasRespondidas, txtAcertos, txtErros;//card de estatisticas
    private TextView txtPerguntasCriadas, txtQuantAreas; //card resumo de perguntas/areas
    private RatingBar rbEstrelas;

    public void setActMain(ActivityMain actMain) {
        this.actMain = actMain;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_inicio, container, false);

        btnCriarPergunta = v.findViewById(R.id.frag_inicio_btn_criar_pergunta);
        btnQuizRapido = v.findViewById(R.id.frag_inicio_btn_quiz_rapido);
        btnQuizPersonalizado = v.findViewById(R.id.frag_inicio_btn_quiz_personalizado);

        btnCriarPergunta.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent it = new Intent(getActivity(), ActivityCadPerguntas.class);
                getActivity().startActivity(it);
            }
        });

        btnQuizRapido.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                iniciarQuizRapido();
            }
        });

        btnQuizPersonalizado.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                iniciarQuizPersonalizado();
            }
        });

        txtPorcentagemAcertos = v.findViewById(R.id.frag_inicio_txt_porcentagem_acerto);
        txtPerguntasRespondidas = v.findViewById(R.id.frag_inicio_txt_perguntas_respondidas);
        txtAcertos = v.findViewById(R.id.frag_inicio_txt_acertos);
        txtErros = v.findViewById(R.id.frag_inicio_txt_erros);
        txtPerguntasCriadas = v.findViewById(R.id.frag_inicio_txt_perguntas_criadas);
        txtQuantAreas = v.findViewById(R.id.frag_inicio_txt_quant_areas);

        // The percentage text doubles as the link to the statistics screen, and the
        // created-questions text below as the link to the questions screen.
        txtPorcentagemAcertos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                abrirTelaEstatisticas();
            }
        });

        txtPerguntasCriadas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                abrirTelaPerguntas();
            }
        });

        rbEstrelas = v.findViewById(R.id.frag_inicio_rt_estrelas);

        // Called only after every text view and the rating bar are bound, since it writes to all
        // of them.
        buscarEstatisticas();

        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        buscarEstatisticas();

        //sempre ao exibir o fragmento esconde o atalho para adicionar novas perguntas
        if (actMain != null) actMain.esconderAtalhoNovo();
    }

    private void iniciarQuizRapido() {
        Intent it = new Intent(getActivity(), ActivityQuiz.class);
        getActivity().startActivity(it);
    }

    private void iniciarQuizPersonalizado() {
        Intent it = new Intent(getActivity(), ActivityDefinirQuizPersonalizado.class);
        getActivity().startActivity(it);
    }

    /**
     * Builds fresh DAOs from the current activity on each call instead of keeping them in fields,
     * so it does not depend on setActMain.
     */
    private void buscarEstatisticas() {
        EstatisticaDAO estatisticaDAO = new EstatisticaDAO(getActivity());
        AreaConhecimentoDAO areaConhecimentoDAO = new AreaConhecimentoDAO(getActivity());

        List<ItemListEstatisticaAreas> list = estatisticaDAO.buscarEstatisticasAreas();
        List<ItemListaDefQuizPersonalizado> listaQuantPerg = areaConhecimentoDAO.buscarAreasComPerguntas();

        Double porcentagemAcertos = 0d;
        int totalAcertos = 0;
        int totalErros = 0;

        for (ItemListEstatisticaAreas itemL : list) {
            totalAcertos += itemL.getQuantAcertos();
            totalErros += itemL.getQuantErros();
        }

        int totalPerguntasRespondidas = totalAcertos + totalErros;
        // With no answers the percentage stays 0, which avoids dividing by zero and gives 0 stars.
        if (totalPerguntasRespondidas > 0) {
            // For example, 7 hits out of 8 answers gives 100 * 7 / 8 = 87.5. Multiplying first keeps an
            // exact percentage exact (97 of 194 is 50, not 49.99...), so the stars match the text.
            porcentagemAcertos = (100d * Double.parseDouble("" + totalAcertos)) / Double.parseDouble("" + totalPerguntasRespondidas);
        }

        float numEstrelas = calcularNumEstrelas(porcentagemAcertos);

        int totalPerguntas = 0;
        // Adds getMaxQuantPerguntas of each area to get the created-question total; the area count
        // shown is the list size.
        for (ItemListaDefQuizPersonalizado itemL : listaQuantPerg) {
            totalPerguntas += itemL.getMaxQuantPerguntas();
        }

        Resources res = getResources();
        // getString with arguments formats the two-decimal percentage into the string resource.
        txtPorcentagemAcertos.setText(getString(R.string.frag_ini_porc_acerto, Ferramentas.numeroDuasCasasDecimais(porcentagemAcertos)));
        txtPerguntasRespondidas.setText(res.getQuantityString(R.plurals.frag_ini_tot_perg_resp, totalPerguntasRespondidas, totalPerguntasRespondidas));
        txtAcertos.setText(res.getQuantityString(R.plurals.frag_ini_tot_acert, totalAcertos, totalAcertos));
        txtErros.setText(res.getQuantityString(R.plurals.frag_ini_tot_erro, totalErros, totalErros));
        rbEstrelas.setRating(numEstrelas);
        txtPerguntasCriadas.setText(res.getQuantityString(R.plurals.frag_ini_tot_perg_cria, totalPerguntas, totalPerguntas));
        txtQuantAreas.setText(res.getQuantityString(R.plurals.frag_ini_tot_area_conhe, listaQuantPerg.size(), listaQuantPerg.size()));
    }

    /**
     * Checks the thresholds in ascending order, and each one overwrites the previous result, so
     * the highest threshold reached wins. For example, 87.5 passes the checks up to 80 but not 90
     * and returns 4 stars, and 96 returns 5. Reversing the order would let a lower threshold
     * overwrite a higher one.
     */
    private float calcularNumEstrelas(Double porcentagem) {
        //aqui serão rateados os valores das estrelas a cada 10%, ou seja
        // abaixo de 10 = 0 estrelas
        float numEstrelas = 0f;
        if (porcentagem >= 10) {
            numEstrelas = 0.5f;
        }
        if (porcentagem >= 20) {
            numEstrelas = 1f;
        }
        if (porcentagem >= 30) {
            numEstrelas = 1.5f;
        }
        if (porcentagem >= 40) {
            numEstrelas = 2f;
        }
        if (porcentagem >= 50) {
            numEstrelas = 2.5f;
        }
        if (porcentagem >= 60) {
            numEstrelas = 3f;
        }
        if (porcentagem >= 70) {
            numEstrelas = 3.5f;
        }
        if (porcentagem >= 80) {
            numEstrelas = 4f;
        }
        if (porcentagem >= 90) {
            numEstrelas = 4.5f;
        }
        if (porcentagem >= 95) {
            //95 ou acima equivale a 5 estrelas
            numEstrelas = 5f;
        }

        return numEstrelas;
    }

    /**
     * Does nothing when no host activity was set.
     */
    private void abrirTelaEstatisticas() {
        if (actMain != null) {
            actMain.abrirTelaEstatisticas();
        }
    }

    private void abrirTelaPerguntas() {
        if (actMain != null) {
            actMain.abrirTelaPerguntas();
        }
    }

}
