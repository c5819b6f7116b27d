/*
 * Lists text files found by a background task and imports questions from the one the user taps.
 * onStart resets the ad flag, requests the banner and starts TarefaBuscarListaArquivos. The
 * file-list and import tasks both report back through depoisTarefaCompletada, which dispatches on
 * the response type. The file list fills the RecyclerView, and a tap starts
 * TarefaImportarPerguntas on that file. A true import result closes the screen, and onStop hides
 * the progress dialog and cancels any task still held.
 */
package br.com.jaldarel.meuquiz;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import br.com.jaldarel.meuquiz.Adapters.ListaArquivosAdapter;
import br.com.jaldarel.meuquiz.Configuracao.Comunicador;
import br.com.jaldarel.meuquiz.Recursos.Arquivo;
import br.com.jaldarel.meuquiz.Tarefas.RespostaTarefa;
import br.com.jaldarel.meuquiz.Tarefas.TarefaBuscarListaArquivos;
import br.com.jaldarel.meuquiz.Tarefas.TarefaImportarPerguntas;
import br.com.jaldarel.meuquiz.Tarefas.TarefaInterface;
import br.com.jaldarel.meuquiz.interfaces.RecyclerViewonClickListenerHack;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.List;

public class ActivityImportarPerguntas extends ActivityBasica implements RecyclerViewonClickListenerHack, TarefaInterface {

    /**
     * Kept so onStop can cancel a running task; null when none is held.
     */
    TarefaBuscarListaArquivos tarefaBuscarListaArquivos = null;
    TarefaImportarPerguntas tarefaImportarPerguntas = null;

    private RecyclerView mRecycleView;
    private TextView txtSelecioneArquivo;
    private List<Arquivo> listaArquivos;
    private AdView adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_importar_perguntas);
        idRootLaytout = R.id.importar_perguntas_constraint;
        attachKeyboardListeners();

        getSupportActionBar().setTitle(getString(R.string.importar_perguntas_titulo));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        txtSelecioneArquivo = findViewById(R.id.importar_perguntas_txt_selecione_arquivo);

        mRecycleView = findViewById(R.id.importar_perguntas_rc_lista_arquivos);
        mRecycleView.setHasFixedSize(true);
        LinearLayoutManager llm = new LinearLayoutManager(this);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        mRecycleView.setLayoutManager(llm);

        // Inherited flag, cleared here and on each onStart, and set true only by the listener when
        // an ad arrives.
        jaCarregouPropaganda = false;
        adView = this.findViewById(R.id.importar_perguntas_banner);
        adView.setVisibility(View.GONE);
        adView.setAdListener(new AdListener(){
            public void onAdLoaded(){
                Log.i("Ads", "onAdLoaded");
                jaCarregouPropaganda = true;
                adView.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();

        jaCarregouPropaganda = false;
        AdRequest adRequest = new AdRequest.Builder().setRequestAgent("android_studio:ad_template").addTestDevice(getString(R.string.admob_test_device)).build();
        adView.loadAd(adRequest);

        buscarListaArquivos();
    }

    @Override
    protected void onStop() {
        // The progress dialog is hidden before the tasks are cancelled, so it is not left on
        // screen after the activity stops.
        Comunicador.esconderProgressDialog();

        if(tarefaBuscarListaArquivos != null){
            tarefaBuscarListaArquivos.cancel(true);
            tarefaBuscarListaArquivos = null;
        }

        if(tarefaImportarPerguntas != null){
            tarefaImportarPerguntas.cancel(true);
            tarefaImportarPerguntas = null;
        }

        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Releases the banner before the activity is torn down.
        adView.destroy();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            case android.R.id.home:
                finish();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }

        return true;
    }

    @Override
    public void onLongClickListener(View view, int position) {

    }

    @Override
    public void onClikListener(View view, int position) {

        // The position indexes listaArquivos, which is assigned in tratarResultadoBuscaArquivos
        // before the adapter that produces these clicks is created.
        selecionarArquivo(position);
    }

    private void buscarListaArquivos(){
        tarefaBuscarListaArquivos = new TarefaBuscarListaArquivos(this, this);
        // The result comes back through depoisTarefaCompletada with type BUSCAR_LISTA_ARQUIVO.
        tarefaBuscarListaArquivos.execute("txt");
    }

    private void selecionarArquivo(int posicao){
        // Each tap creates a new task and replaces the field, so onStop cancels only the most
        // recent import.
        tarefaImportarPerguntas = new TarefaImportarPerguntas(this, this);
        tarefaImportarPerguntas.execute(listaArquivos.get(posicao));
    }

    @Override
    public void depoisTarefaCompletada(RespostaTarefa respostaTarefa) {

        // Responses of any other type are ignored.
        if(respostaTarefa.getTipo() == RespostaTarefa.BUSCAR_LISTA_ARQUIVO){
            tratarResultadoBuscaArquivos(respostaTarefa.getResposta());
        }
        else if(respostaTarefa.getTipo() == RespostaTarefa.IMPORTAR_PERGUNTAS){
            tratarResultadoImportarPerguntas(respostaTarefa);
        }
    }

    private void tratarResultadoBuscaArquivos(Object resposta){

        try{
            // A response that is not a list makes the cast throw, and the catch falls back to an
            // empty list so the code below still runs.
            listaArquivos = (List<Arquivo>) resposta;
        }catch(Exception ex){
            listaArquivos = new ArrayList<>();
        }

        // With no files the header shows the no-files message; otherwise it asks the user to
        // select one.
        if(listaArquivos.size() == 0)
            txtSelecioneArquivo.setText(getString(R.string.importar_perguntas_sem_arquivos));
        else
            txtSelecioneArquivo.setText(getString(R.string.cad_importar_selecione));

        ListaArquivosAdapter adapter = new ListaArquivosAdapter(this, listaArquivos);
        adapter.setmRecyclerViewonClickListenerHack(this);

        mRecycleView.setAdapter(adapter);
    }

    private void tratarResultadoImportarPerguntas(RespostaTarefa respostaTarefa){
        try{
            // Only a true result closes the screen; false keeps it open, and a null or non-Boolean
            // response ends in the catch with no effect.
            if((Boolean) respostaTarefa.getResposta()){
                finish();
            }
        }catch(Exception ex){
        }
    }
}
