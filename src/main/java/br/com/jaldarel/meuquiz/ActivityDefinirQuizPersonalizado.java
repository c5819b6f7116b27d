/*
 * Lets the user choose how many questions to draw from each knowledge area, then opens
 * ActivityQuiz with that choice. Each onStart creates a new DAO, requests the banner ad and loads
 * the areas that have questions into the RecyclerView. Taps on a row's minus, plus or count view
 * reach onClikListener, which changes the matching item in listaAreas and redraws only that row.
 * The start button becomes usable after the first count change. Pressing it sends every area with
 * a positive count as one encoded string in the "listaPerguntas" extra.
 */
package br.com.jaldarel.meuquiz;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import br.com.jaldarel.meuquiz.Adapters.DefinirQuizPersonalizadoAdapter;
import br.com.jaldarel.meuquiz.DAO.AreaConhecimentoDAO;
import br.com.jaldarel.meuquiz.Model.ItemListaDefQuizPersonalizado;
import br.com.jaldarel.meuquiz.interfaces.RecyclerViewonClickListenerHack;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.List;

public class ActivityDefinirQuizPersonalizado extends AppCompatActivity implements RecyclerViewonClickListenerHack {

    private AreaConhecimentoDAO areaConhecimentoDAO;
    /**
     * Reloaded from the DAO on every onStart; row positions from the adapter are used as indexes
     * into this list.
     */
    private List<ItemListaDefQuizPersonalizado> listaAreas;
    private RecyclerView mRecycleView;
    private Button btnIniciar;
    private AdView adView;

    //Sobrecargas de métodos herdados
    //------------------------------------------------------------------------------------------------------------------
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.definir_quiz_personalizado);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mRecycleView = findViewById(R.id.definir_quiz_perso_rc_areas);
        mRecycleView.setNestedScrollingEnabled(false);
        mRecycleView.setHasFixedSize(true);
        LinearLayoutManager llm = new LinearLayoutManager(this);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        mRecycleView.setLayoutManager(llm);

        btnIniciar = findViewById(R.id.definir_quiz_perso_btn_iniciar);
        // Starts disabled; only the minus, plus or edit-dialog handlers below enable it.
        btnIniciar.setEnabled(false);
        btnIniciar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                iniciarQuizPersonalizado();
            }
        });

        adView = this.findViewById(R.id.def_quiz_perso_banner);
        // The banner stays hidden until the listener reports a loaded ad.
        adView.setVisibility(View.GONE);
        adView.setAdListener(new AdListener(){
            public void onAdLoaded(){
                Log.i("Ads", "onAdLoaded");
                adView.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Created on each start, so returning to this screen queries the areas again and replaces
        // the list, dropping counts set on the previous one.
        areaConhecimentoDAO = new AreaConhecimentoDAO(this);

        AdRequest adRequest = new AdRequest.Builder().setRequestAgent("android_studio:ad_template").addTestDevice(getString(R.string.admob_test_device)).build();
        adView.loadAd(adRequest);

        // Runs after the DAO is assigned above, since preencherListaAreas reads it.
        preencherListaAreas();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            case android.R.id.home:
                finish();
                break;
            default:
                // Returning true after finish() marks the Up arrow as handled; other items go to
                // the default handling.
                return super.onOptionsItemSelected(item);
        }

        return true;
    }

    @Override
    public void onLongClickListener(View view, int position) {
    }

    @Override
    public void onClikListener(View view, int position) {

        // The three view ids are checked in turn; a tap on any other view in the row does nothing.
        if(view.getId() == R.id.item_list_def_quiz_pers_img_menos) decrementarQuantPerguntas(position);
        if(view.getId() == R.id.item_list_def_quiz_pers_img_mais) incrementarQuantPerguntas(position);
        if(view.getId() == R.id.item_list_def_quiz_pers_txt_quant) editarQuantPerguntas(position);

    }

    //Metodos Privados
    //------------------------------------------------------------------------------------------------------------------
    private void preencherListaAreas(){

        listaAreas = areaConhecimentoDAO.buscarAreasComPerguntas();

        // With no areas, a dialog that cannot be dismissed by back or outside touch offers only
        // OK, which closes the screen; the adapter below is still set with the empty list.
        if(listaAreas.size() == 0){
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Sem perguntas");
            builder.setMessage("Você não possui perguntas, antes de iniciar o Quiz é necessário adicionar perguntas.");
            builder.setCancelable(false);
            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    finish();
                }
            });
            builder.show();
        }

        DefinirQuizPersonalizadoAdapter adapter = new DefinirQuizPersonalizadoAdapter(this, listaAreas);
        adapter.setmRecyclerViewonClickListenerHack(this);
        mRecycleView.setAdapter(adapter);
    }

    private void decrementarQuantPerguntas(int posicao) {

        // The item applies the change itself, and notifyItemChanged redraws just this row rather
        // than the whole list.
        listaAreas.get(posicao).decrementarQuantPerguntas();
        mRecycleView.getAdapter().notifyItemChanged(posicao);

        btnIniciar.setEnabled(true);
    }

    private void incrementarQuantPerguntas(int posicao) {

        listaAreas.get(posicao).incrementarQuantPerguntas();
        mRecycleView.getAdapter().notifyItemChanged(posicao);

        btnIniciar.setEnabled(true);
    }

    private void editarQuantPerguntas(final int posicao) {
        // TYPE_CLASS_NUMBER brings up a numeric keyboard, so the text normally holds digits only.
        final EditText edtNumPerg = new EditText(this);

        edtNumPerg.setInputType(InputType.TYPE_CLASS_NUMBER);
        edtNumPerg.setPadding(8,8,8,8);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Quantas perguntas?");
        // Shows the area's maximum as a guide; the typed value is not compared against it here.
        builder.setMessage("\nVocê possui " + listaAreas.get(posicao).getMaxQuantPerguntas() + " perguntas de " + listaAreas.get(posicao).getNomeArea() + ".");
        builder.setView(edtNumPerg);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

                String txtNumero = edtNumPerg.getText().toString();
                try{
                    // An empty entry or one too large for an int makes parseInt throw; the catch
                    // then leaves the item, the row and the button as they were.
                    int numero = Integer.parseInt(txtNumero);
                    listaAreas.get(posicao).setQuantPerguntas(numero);
                    mRecycleView.getAdapter().notifyItemChanged(posicao);
                    btnIniciar.setEnabled(true);
                }catch (Exception ex){}

            }
        });
        builder.setNegativeButton("Cancelar", null);
        builder.show();
    }

    private void iniciarQuizPersonalizado() {

        // Example: areas with code 3 and count 5, code 7 and count 0, code 9 and count 2 give
        // "3|5#9|2".
        String listaPerguntas = "";

        for(ItemListaDefQuizPersonalizado item : listaAreas){

            if(item.getQuantPerguntas() > 0){
                // The "#" goes in only before the second and later entries, so the string never
                // starts with a separator.
                if(!listaPerguntas.equals("")) listaPerguntas += "#";
                listaPerguntas += item.getCodArea() + "|" + item.getQuantPerguntas();
            }

        }

        // Still empty when no area has a positive count, so the quiz is not started and a warning
        // shows instead.
        if(listaPerguntas.equals("")){
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Sem perguntas");
            builder.setMessage("É necessário selecionar ao menos 1 pergunta para iniciar o Quiz personalizado.");
            builder.setPositiveButton("OK", null);
            builder.show();
        }
        else{
            Intent intentQuiz = new Intent(this, ActivityQuiz.class);
            intentQuiz.putExtra("listaPerguntas", listaPerguntas);
            startActivity(intentQuiz);
        }
    }

}
