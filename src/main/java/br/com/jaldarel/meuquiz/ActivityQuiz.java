/*
 * Runs a multiple-choice quiz screen: it builds a queue of question references, either from an
 * "area|count" list passed in the intent or from every stored question, and shows them one at a
 * time. Each question goes through two states: the user picks a letter, the confirm button checks
 * it and colors the alternatives, and then the same button loads the next question. Answered items
 * collect with a hit flag. When the queue runs out or the user stops, a summary dialog shows
 * counts and percentages, and the per-area hit and miss totals go to the statistics DAO, guarded
 * by a flag so that finish() does not write them again. Banner and interstitial ads are requested
 * on start, and the interstitial is shown at fixed question intervals and, by chance, at the end.
 */
package br.com.jaldarel.meuquiz;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import br.com.jaldarel.meuquiz.Configuracao.Configuracao;
import br.com.jaldarel.meuquiz.Configuracao.Definicao;
import br.com.jaldarel.meuquiz.DAO.EstatisticaDAO;
import br.com.jaldarel.meuquiz.DAO.PerguntaDAO;
import br.com.jaldarel.meuquiz.Model.ItemListEstatisticaAreas;
import br.com.jaldarel.meuquiz.Model.ItemListaDefQuizPersonalizado;
import br.com.jaldarel.meuquiz.Model.ItemListaPerguntasQuiz;
import br.com.jaldarel.meuquiz.Model.Pergunta;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class ActivityQuiz extends AppCompatActivity {

    /**
     * Root view used as the anchor for the result Snackbar.
     */
    private ConstraintLayout layoutTela;
    /**
     * Question currently on screen; it stays null until the first question loads, and onStart
     * relies on that to build the quiz only once.
     */
    private Pergunta pergunta;
    /**
     * listaPerguntas is the queue of questions still to ask, where the head is the next one and is
     * removed when shown. listaPerguntasRespondidas keeps one record per checked answer, and its
     * size gives the question number and the ad interval.
     */
    private List<ItemListaPerguntasQuiz> listaPerguntas, listaPerguntasRespondidas;
    private PerguntaDAO perguntaDAO;
    /**
     * Holds ESTADO_RESPONDER while waiting for an answer and ESTADO_VERIFICAR_RESPOSTA once the
     * answer has been checked. The confirm button and the alternative clicks act only on these two.
     */
    private int estadoAtual;
    /**
     * Letter of the highlighted alternative, compared with the question's correct letter when the
     * answer is checked.
     */
    private String alternativaSelecionada;
    /**
     * Custom quiz definition from the intent, or an empty string for the quick quiz.
     */
    private String listPerguntas;
    /**
     * Set once the statistics have been written, so that finish() does not record the same answers
     * a second time.
     */
    private boolean jaGravou;

    private final int COR_ALTERNATIVA_SELECIONADA = 0xFF82B1FF;
    private final int COR_ALTERNATIVA_CORRETA = 0xFF00E676;
    private final int COR_ALTERNATIVA_ERRADA = 0xFFFF6E40;
    /**
     * Number of answered questions between interstitial attempts.
     */
    private final int INTERVALO_PROPAGANDA = 15;
    /**
     * Chance, from 0 to 1, of showing an interstitial when the final dialog is dismissed.
     */
    private final double PORC_PROPA_FINAL_QUIZ = 0.40;

    //Objetos visuais
    private TextView txtEnunciado, txtAreaConhecimento, txtAlternativaA, txtAlternativaB, txtAlternativaC, txtAlternativaD, txtAlternativaE;
    private Button btnConfirmarProxima, btnParar;

    //Objetos do AdMob
    private AdView adView;
    private InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quiz);

        //Habilita o botao de voltar na barra de acao
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        layoutTela = findViewById(R.id.quiz_constraint);

        //carrega os campos do layout com os objetos
        txtEnunciado = findViewById(R.id.quiz_txt_enunciado);
        txtAreaConhecimento = findViewById(R.id.quiz_txt_area_conhecimento);
        txtAlternativaA = findViewById(R.id.quiz_txt_alternativaA);
        txtAlternativaB = findViewById(R.id.quiz_txt_alternativaB);
        txtAlternativaC = findViewById(R.id.quiz_txt_alternativaC);
        txtAlternativaD = findViewById(R.id.quiz_txt_alternativaD);
        txtAlternativaE = findViewById(R.id.quiz_txt_alternativaE);

        txtAlternativaA.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                marcarAlternativa("A");
            }
        });

        txtAlternativaB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                marcarAlternativa("B");
            }
        });

        txtAlternativaC.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                marcarAlternativa("C");
            }
        });

        txtAlternativaD.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                marcarAlternativa("D");
            }
        });

        txtAlternativaE.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                marcarAlternativa("E");
            }
        });

        btnConfirmarProxima = findViewById(R.id.quiz_btn_confirmar);
        btnParar = findViewById(R.id.quiz_btn_parar);

        btnConfirmarProxima.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                verificaConfirmarProxima();
            }
        });

        btnParar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                parar();
            }
        });

        //carrega o componente de propaganda e esconde até que a propaganda seja carrega.
        adView = findViewById(R.id.quiz_banner);
        // The banner takes no space until an ad arrives; the listener below makes it visible then.
        adView.setVisibility(View.GONE);
        adView.setAdListener(new AdListener(){
            @Override
            public void onAdLoaded() {
                Log.i("Ads", "onAdLoaded");
                adView.setVisibility(View.VISIBLE);
            }
        });

        pergunta = null;

        //recupera a lista personalizada de perguntas (ex: 1|1#2|2); vazia no Quiz Rápido.
        if (getIntent().hasExtra("listaPerguntas")){
            listPerguntas = getIntent().getExtras().getString("listaPerguntas");
        }else{
            listPerguntas = "";
        }

    }

    @Override
    protected void onStart() {
        super.onStart();

        // The DAO is created on every start, so it is ready before the question loading below and
        // later lookups use it.
        perguntaDAO = new PerguntaDAO(this);

        //Inicia a propaganda do ad banner
        AdRequest request = new AdRequest.Builder()
                .setRequestAgent("android_studio:ad_template")
                .addTestDevice(getString(R.string.admob_test_device))
                .build();
        adView.loadAd(request);

        //inicia a propaganda interstitial
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.admob_interstical_quiz));
        // The interstitial is requested here and is only shown later if isLoaded() reports true,
        // so an early first question usually shows no ad.
        mInterstitialAd.loadAd(request);

        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                //Carrega a próxima propaganda ao fechar a antiga
                mInterstitialAd.loadAd(new AdRequest.Builder()
                        .setRequestAgent("android_studio:ad_template")
                        .addTestDevice(getString(R.string.admob_test_device))
                        .build());
            }
        });

        // pergunta is set when the first question is displayed, so a later onStart after the
        // activity was stopped keeps the quiz in progress instead of rebuilding it.
        if (pergunta == null){

            //Carrega as perguntas (Personalizadas ou Rápido)
            if (!listPerguntas.equals("")){
                carregarPerguntasPersonalizadas(listPerguntas);
            }else{
                carregarPerguntasRapidas();
            }

            iniciarQuiz();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The action-bar up arrow closes the quiz through finish(), which also records the
        // statistics.
        if (item.getItemId() == android.R.id.home) {

            finish();

        } else {
            return super.onOptionsItemSelected(item);
        }

        return true;
    }

    @Override
    public void finish() {

        // Every path that closes the activity goes through here, so answers given before leaving
        // early are still counted, while a quiz that already wrote its data in encerrarQuiz skips
        // the second write.
        if (!jaGravou){
            gravarDados();
        }

        super.finish();
    }

    //Estados do quiz: 5 - aguardando resposta, 6 - resposta conferida
    private void verificaConfirmarProxima(){
        // The single button has two jobs: check the answer while waiting for one, or advance once
        // it has been checked.
        switch (estadoAtual){
            case Definicao.ESTADO_VERIFICAR_RESPOSTA:
                carregarProximaPergunta();
                break;

            case Definicao.ESTADO_RESPONDER:
                verificarResposta();
                break;
        }
    }

    private void parar(){
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int resultado) {
                // Only "Sim" acts; "Não" just lets the dialog close and the quiz goes on. The
                // empty prefix leaves out the congratulation text in the summary.
                switch (resultado) {
                    case DialogInterface.BUTTON_POSITIVE:
                        encerrarQuiz("");
                        break;
                }
            }
        };

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Tem certeza que deseja parar?")
                .setPositiveButton("Sim", listener)
                .setNegativeButton("Não", listener).show();

    }

    //Seleciona uma das alternativas.
    private void marcarAlternativa(String alternativa){

        // Selection is blocked once the answer has been checked, so the colors showing
        // the result stay in place.
        if (estadoAtual == Definicao.ESTADO_RESPONDER){

            // The letter is stored even when it is not A to E, so "F" passes through here but
            // leaves the button untouched.
            alternativaSelecionada = alternativa;

            //Seleciona a cor e todas as alternativas como se estivessem sem seleção
            txtAlternativaA.setBackgroundColor(COR_ALTERNATIVA_SELECIONADA);
            txtAlternativaB.setBackgroundColor(COR_ALTERNATIVA_SELECIONADA);
            txtAlternativaC.setBackgroundColor(COR_ALTERNATIVA_SELECIONADA);
            txtAlternativaD.setBackgroundColor(COR_ALTERNATIVA_SELECIONADA);
            txtAlternativaE.setBackgroundColor(COR_ALTERNATIVA_SELECIONADA);

            //retira a seleção das alternativas que não foram selecionadas
            if (!alternativa.equals("A")) txtAlternativaA.setBackgroundColor(txtEnunciado.getDrawingCacheBackgroundColor());
            if (!alternativa.equals("B")) txtAlternativaB.setBackgroundColor(txtEnunciado.getDrawingCacheBackgroundColor());
            if (!alternativa.equals("C")) txtAlternativaC.setBackgroundColor(txtEnunciado.getDrawingCacheBackgroundColor());
            if (!alternativa.equals("D")) txtAlternativaD.setBackgroundColor(txtEnunciado.getDrawingCacheBackgroundColor());
            if (!alternativa.equals("E")) txtAlternativaE.setBackgroundColor(txtEnunciado.getDrawingCacheBackgroundColor());

            // Only a real letter enables confirmation, so the button stays disabled until the user
            // taps an alternative.
            if ("ABCDE".contains(alternativa)) btnConfirmarProxima.setEnabled(true);
        }
    }

    //carrega as perguntas do Quiz personalizado
    private void carregarPerguntasPersonalizadas(String listaDefinicao){
        List<ItemListaPerguntasQuiz> aux;
        List<ItemListaDefQuizPersonalizado> areas = new ArrayList<ItemListaDefQuizPersonalizado>();
        int codArea, quantPerguntas;
        Random random = new Random();

        // The entries from every area are appended here one area at a time.
        listaPerguntas = new ArrayList<ItemListaPerguntasQuiz>();

        //Carrega as areas através da lista personalizada (codArea|quantPerguntas separados por #)
        for (String item : listaDefinicao.split("#")){
            // Each "#"-separated item is split at its "|": "1|1#2|2" gives area 1 with 1 question
            // and area 2 with 2 questions.
            codArea = Integer.parseInt(item.substring(0, item.indexOf("|")));
            quantPerguntas = Integer.parseInt(item.substring(item.indexOf("|")+1, item.length()));
            areas.add(new ItemListaDefQuizPersonalizado(codArea, "", quantPerguntas, quantPerguntas));
        }

        //buscar todas perguntas de cada area e sortear a quantidade definida de cada area
        while (areas.size() > 0){
            // A random remaining area is picked on each pass, so the area order changes between
            // runs, while the questions of one area stay next to each other in the queue.
            int sor = random.nextInt(areas.size());

            aux = embaralharPerguntas(perguntaDAO.buscarTodasPerguntas(areas.get(sor).getCodArea()));

            // Takes the first N entries of the shuffled area list. N must not exceed the number of
            // questions the area has, because subList needs that many elements.
            listaPerguntas.addAll(aux.subList(0,areas.get(sor).getQuantPerguntas()));
            areas.remove(sor);
        }

    }

    //Carrega as perguntas do Quiz Rápido
    private void carregarPerguntasRapidas(){
        // The quick quiz uses every stored question, in random order.
        listaPerguntas = perguntaDAO.buscarTodasPerguntas();

        listaPerguntas = embaralharPerguntas(listaPerguntas);
    }

    private void iniciarQuiz(){
        // Resets the saved flag and the answer list before the first question, so gravarDados and
        // the counters start from zero.
        jaGravou = false;

        listaPerguntasRespondidas = new ArrayList<ItemListaPerguntasQuiz>();

        // Font sizes come from the user's settings and are applied in sp on each start of the
        // quiz.
        alterarTamanhosFontes();

        // An empty list shows a dialog that cannot be dismissed. Its only button closes the
        // activity, so the quiz never waits for an answer.
        if (listaPerguntas.size()==0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Sem perguntas");
            builder.setMessage("Você não possui perguntas, antes de iniciar o Quiz é necessário adicionar perguntas.");
            builder.setCancelable(false);
            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            });

            builder.show();
        }else{
            carregarProximaPergunta();
        }

    }

    private void alterarTamanhosFontes(){
        txtEnunciado.setTextSize(TypedValue.COMPLEX_UNIT_SP, Configuracao.getTamFontEnunciado());
        txtAlternativaA.setTextSize(TypedValue.COMPLEX_UNIT_SP, Configuracao.getTamFontAlternativas());
        txtAlternativaB.setTextSize(TypedValue.COMPLEX_UNIT_SP, Configuracao.getTamFontAlternativas());
        txtAlternativaC.setTextSize(TypedValue.COMPLEX_UNIT_SP, Configuracao.getTamFontAlternativas());
        txtAlternativaD.setTextSize(TypedValue.COMPLEX_UNIT_SP, Configuracao.getTamFontAlternativas());
        txtAlternativaE.setTextSize(TypedValue.COMPLEX_UNIT_SP, Configuracao.getTamFontAlternativas());
    }

    private void carregarProximaPergunta(){

        // An empty queue means every question was asked, so the quiz ends with the congratulation
        // text.
        if (listaPerguntas.size()>0){

            // Going back to the answering state unlocks alternative selection again.
            estadoAtual = Definicao.ESTADO_RESPONDER;

            //exibe uma propaganda a cada X perguntas
            if (listaPerguntasRespondidas.size()%INTERVALO_PROPAGANDA == 0 && mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
            }

            // The queue holds only area and question codes; the full question is read from the DAO
            // when it is shown, and then the head is removed.
            pergunta = perguntaDAO.buscarPergunta(listaPerguntas.get(0).getCodArea(), listaPerguntas.get(0).getCodPergunta());

            listaPerguntas.remove(0);

            //sorteia a posição das alternativas para que a resposta certa não fique sempre na mesma posição
            if (Configuracao.isEmbaralharAlternativas()){
                pergunta.embaralharAlternativas();
            }

            txtEnunciado.setText(pergunta.getEnunciado());
            txtAreaConhecimento.setText("(" + pergunta.getAreaConhecimento().getNome() + ")");
            txtAlternativaA.setText("A) " + pergunta.getAlternativaA());
            txtAlternativaB.setText("B) " + pergunta.getAlternativaB());
            txtAlternativaC.setText("C) " + pergunta.getAlternativaC());
            txtAlternativaD.setText("D) " + pergunta.getAlternativaD());
            txtAlternativaE.setText("E) " + pergunta.getAlternativaE());

            // The title counts from 1: with 4 answered, it shows "Pergunta 5".
            getSupportActionBar().setTitle("Pergunta " + ( listaPerguntasRespondidas.size()+1 ));

            // Called with "F", a letter that matches none of the alternatives. Because estadoAtual
            // is already ESTADO_RESPONDER, this clears every highlight before the button is disabled.
            marcarAlternativa("F");

            // After the highlights are cleared, confirmation waits for a new selection.
            btnConfirmarProxima.setEnabled(false);

            btnConfirmarProxima.setText("Confirmar");
        }else{
            //Quando não existir mais perguntas.
            encerrarQuiz("Parabéns você respondeu todas as perguntas do Quiz! ");
        }
    }

    //Verifica se a alternativa assinalada está correta.
    private void verificarResposta(){
        String mensagem;

        // Switching state first blocks further selection and makes the next button press advance.
        estadoAtual = Definicao.ESTADO_VERIFICAR_RESPOSTA;

        // The record starts as a miss and becomes a hit only when the letters match.
        ItemListaPerguntasQuiz pergResp = new ItemListaPerguntasQuiz(
                                                            pergunta.getCodAreaConhecimento(),
                                                            pergunta.getCodPergunta(),
                                                            false);

        //marca a alternativa selecionada como errada
        getTextViewAlternativa(alternativaSelecionada).setBackgroundColor(COR_ALTERNATIVA_ERRADA);

        if (pergunta.getAlternativaCorreta().equals(alternativaSelecionada)){

            pergResp.setAcertou(true);
            mensagem = "Parabéns, você acertou!";

        }else{

            mensagem = "Que pena, você errou!";

        }

        //Adicionar o item na lista principal do quiz
        listaPerguntasRespondidas.add(pergResp);

        //Marca a alternativa correta
        getTextViewAlternativa(pergunta.getAlternativaCorreta()).setBackgroundColor(COR_ALTERNATIVA_CORRETA);

        btnConfirmarProxima.setText("Proxima");

        Snackbar stackbar = Snackbar.make(layoutTela,mensagem,Snackbar.LENGTH_SHORT);

        ((TextView)stackbar.getView().findViewById(R.id.snackbar_text)).setTextColor(Color.WHITE);

        stackbar.show();

    }

    private void encerrarQuiz(String textoAdicional){
        // Statistics are written before the dialog, so they are saved even though OK then calls
        // finish(), which skips writing because jaGravou is set.
        gravarDados();

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Quiz finalizado");
        // With 10 answered and 7 right, the summary shows "Acertos: 7 (70%)" and "Erros: 3 (30%)".
        // If the user stopped before answering anything, both show 0 (0%).
        builder.setMessage(textoAdicional +"Aperte OK para encerrar o Quiz.\n"
                                    + "\nPerguntas: " + listaPerguntasRespondidas.size()
                                    + "\nAcertos: " + getQuantAcertos() + " (" + calcularPercentagem(listaPerguntasRespondidas.size(), getQuantAcertos()) + "%)"
                                    + "\nErros: " + getQuantErros() + " (" + calcularPercentagem(listaPerguntasRespondidas.size(), getQuantErros()) + "%)");
        // The dialog cannot be dismissed without OK, so the activity always closes from here.
        builder.setCancelable(false);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Random random = new Random();

                // nextDouble falls between 0 and 1, so about 40% of the closes show a loaded
                // interstitial before finishing.
                if (mInterstitialAd.isLoaded() && random.nextDouble() <= PORC_PROPA_FINAL_QUIZ) {
                    mInterstitialAd.show();
                }
                finish();
            }
        });

        builder.show();
    }

    private void gravarDados(){
        //////// GRAVA DADOS DAS ESTATISTICAS ///////////

        boolean encontrou;
        // Gathers the answered records into one hit and miss total per area code.
        List<ItemListEstatisticaAreas> listaAreas = new ArrayList<ItemListEstatisticaAreas>();

        // For example, area 1 right, area 2 wrong and area 1 wrong give area 1 one hit and one
        // miss, and area 2 no hits and one miss.
        for (ItemListaPerguntasQuiz pergResp : listaPerguntasRespondidas){
            encontrou = false;
            for (ItemListEstatisticaAreas areaEst : listaAreas) {
                if (areaEst.getCodigo() == pergResp.getCodArea()) {

                    if (pergResp.isAcertou()) {
                        areaEst.acrescentarAcerto();
                    } else {
                        areaEst.acrescentarErro();
                    }
                    encontrou = true;
                }
            }

            // The first answer from an area creates its entry with that answer already counted.
            if (!encontrou){
                ItemListEstatisticaAreas novaArea = new ItemListEstatisticaAreas();
                novaArea.setCodigo(pergResp.getCodArea());

                if (pergResp.isAcertou()) {
                    novaArea.setQuantAcertos(1);
                    novaArea.setQuantErros(0);
                } else {
                    novaArea.setQuantAcertos(0);
                    novaArea.setQuantErros(1);
                }

                listaAreas.add(novaArea);
            }
        }

        // With no answers, for example when the quiz was empty or stopped at once, the DAO is not
        // called, but the flag is still set.
        if (listaAreas.size()>0){
            new EstatisticaDAO(this).atualizarEstatisticas(listaAreas);
        }

        jaGravou = true;
    }

    //embaralha a lista de perguntas
    private  List<ItemListaPerguntasQuiz> embaralharPerguntas(List<ItemListaPerguntasQuiz> lista){
        List<ItemListaPerguntasQuiz> listaEmbaralhada = new ArrayList<ItemListaPerguntasQuiz>();
        Random random = new Random();
        int pos;

        while (lista.size()>0){
            pos = random.nextInt(lista.size());
            listaEmbaralhada.add(lista.get(pos));
            lista.remove(pos);
        }
        return listaEmbaralhada;
    }

    //recupera o textview da alternativa correspondente
    private TextView getTextViewAlternativa(String alternativa){
        // Maps a letter to its alternative view; any other value falls back to alternative A.
        switch (alternativa){
            case "A" : return txtAlternativaA;
            case "B" : return txtAlternativaB;
            case "C" : return txtAlternativaC;
            case "D" : return txtAlternativaD;
            case "E" : return txtAlternativaE;
            default: return txtAlternativaA;
        }
    }

    /**
     * Counts the hits among the answered records; getQuantErros counts the rest, so the two always
     * add up to the number answered.
     */
    private int getQuantAcertos(){
        int quantAcertos = 0;
        for (ItemListaPerguntasQuiz pergResp : listaPerguntasRespondidas){
            if (pergResp.isAcertou()) quantAcertos++;
        }
        return quantAcertos;
    }

    private int getQuantErros(){
        int quantErros = 0;
        for (ItemListaPerguntasQuiz pergResp : listaPerguntasRespondidas){
            if (!pergResp.isAcertou()) quantErros++;
        }
        return quantErros;
    }

    /**
     * Returns the whole-number percentage, truncated toward zero. For example, 2 of 3 gives
     * 100*2/3 = 66.67, which becomes 66. Multiplying before dividing keeps whole results exact
     * (100/97*97 came out as 99.99 and showed 99%). A count of zero, or zero questions, returns 0,
     * so no division by zero happens.
     */
    private int calcularPercentagem(int perguntas, int acertos){
        Double porcentagem = 0d;

        if (!(perguntas==0 || acertos==0)) {
            porcentagem = (100 * Double.parseDouble(acertos + "")) / Double.parseDouble(perguntas + "");
        }else{
            porcentagem = 0d;
        }

        return porcentagem.intValue();
    }

}
