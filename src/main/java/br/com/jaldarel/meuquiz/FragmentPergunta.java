/*
 * Lists the stored questions page by page, filtered by a knowledge-area spinner and a search text,
 * and lets the user open one for editing, select several to delete or export, or open the import
 * screen. The spinner's area list feeds buscarListaPerguntas, which resets paging and installs a
 * new adapter; the scroll listener then appends further pages through buscarMaisPerguntas.
 * estadoAtual and numSelecionados, inherited from FragmentoBasico, decide whether a tap opens the
 * editor or toggles selection, and every selection change is reported to the host activity.
 * setActMain must run before onCreateView, because the DAOs it builds are queried there. Export
 * runs in a TarefaExportarPerguntas task that onStop cancels, and its result comes back through
 * depoisTarefaCompletada.
 */
package br.com.jaldarel.meuquiz;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import br.com.jaldarel.meuquiz.Adapters.PerguntaAdapter;
import br.com.jaldarel.meuquiz.Configuracao.Atividades;
import br.com.jaldarel.meuquiz.Configuracao.Comunicador;
import br.com.jaldarel.meuquiz.Configuracao.Permissao;
import br.com.jaldarel.meuquiz.DAO.AreaConhecimentoDAO;
import br.com.jaldarel.meuquiz.DAO.PerguntaDAO;
import br.com.jaldarel.meuquiz.Model.ItemListaDefQuizPersonalizado;
import br.com.jaldarel.meuquiz.Model.Pergunta;
import br.com.jaldarel.meuquiz.Tarefas.RespostaTarefa;
import br.com.jaldarel.meuquiz.Tarefas.TarefaExportarPerguntas;
import br.com.jaldarel.meuquiz.Tarefas.TarefaInterface;
import br.com.jaldarel.meuquiz.interfaces.RecyclerViewonClickListenerHack;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class FragmentPergunta extends FragmentoBasico implements RecyclerViewonClickListenerHack, TarefaInterface {

    private RecyclerView mRecycleView;
    private Spinner spAreas;
    private List<Pergunta> listaPerguntas;
    private List<ItemListaDefQuizPersonalizado> listaAreasConhecimento;

    private AreaConhecimentoDAO areaConhecimentoDAO;
    private PerguntaDAO perguntaDAO;

    private int codigoArea;
    private int totalPerguntas;
    private int quantPerguntasExibidas;
    private TextView txtSemPerguntas;
    private String textoPesquisa;
    private int posicaoModificada;

    private TarefaExportarPerguntas tarefa = null;

    @Override
    public void setActMain(ActivityMain actMain) {
        super.setActMain(actMain);

        // Both DAOs take the activity as their context; onCreateView queries them at once, so this
        // override has to have run before the view is created.
        perguntaDAO = new PerguntaDAO(actMain);
        areaConhecimentoDAO = new AreaConhecimentoDAO(actMain);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pergunta, container, false);


        spAreas = view.findViewById(R.id.frag_perguntas_sp_area);

        txtSemPerguntas = view.findViewById(R.id.frag_perguntas_txt_sem_perguntas);


        mRecycleView = view.findViewById(R.id.frag_perg_rc_lista_perguntas);
        mRecycleView.setHasFixedSize(true);
        RecyclerView.OnScrollListener otimizarScroll = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Adding 1 turns the zero-based position into a count of rows, which can be
                // compared with quantPerguntasExibidas; when no row is fully visible the call
                // returns -1, giving 0.
                int lastVisibleItemPosition = ((LinearLayoutManager)mRecycleView.getLayoutManager())
                        .findLastCompletelyVisibleItemPosition() +
                        1;
                int distancia = 3;
                // Worked case: 15 rows loaded, last fully visible position 11 gives 12, and 12 + 3
                // >= 15, so with 40 questions in the area the next page is fetched. The second
                // condition stops fetching once the area's count has been reached.
                if (lastVisibleItemPosition + distancia >= quantPerguntasExibidas && quantPerguntasExibidas < totalPerguntas) {
                    buscarMaisPerguntas();
                }

            }
        };

        mRecycleView.setOnScrollListener(otimizarScroll);

        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        mRecycleView.setLayoutManager(llm);

        // pesquisar compares the new text with this field using equals, so it must be set before
        // any search arrives; it is also passed to both initial queries.
        textoPesquisa = "";
        // Areas must load first: buscarListaPerguntas reads the selected spinner position from
        // listaAreasConhecimento.
        buscarListaAreasConhecimento();
        buscarListaPerguntas();

        spAreas.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                //Mudou área escolhiba
                if(codigoArea != listaAreasConhecimento.get(position).getCodArea())
                    buscarListaPerguntas();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        return view;
    }


    @Override
    public void onStop() {
        // Cancelling the export and dropping the reference means a stopped fragment does not keep
        // a running task.
        if(tarefa != null) {
            tarefa.cancel(true);
            tarefa = null;
        }
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
        // INSERCAO means the fragment returned from some other activity, so the whole list is
        // rebuilt. EDICAO is set in onClikListener before opening the editor, and only the edited
        // row is replaced (and by ActivityMain after a granted export permission, which keeps the
        // list as it is); the state then goes back to INSERCAO, so later returns rebuild the list.
        if(Atividades.getEstado() == Atividades.INSERCAO){
            //Voltou de outra atividade


            buscarListaAreasConhecimento();
            buscarListaPerguntas();
        } else {
            //voltou da edição de uma pergunta

            if(Atividades.getPergModificada() != null) {

                // posicaoModificada was recorded in onClikListener when the editor was opened, so
                // the returned question replaces exactly that row and only it is redrawn.
                listaPerguntas.set(posicaoModificada, Atividades.getPergModificada());
                mRecycleView.getAdapter().notifyItemChanged(posicaoModificada);
                Atividades.setPergModificada(null);

            }
            Atividades.setEstado(Atividades.INSERCAO);
        }
    }

    @Override
    public void onClikListener(View view, int position) {
        // In detail mode a tap opens the question editor; in selection mode it toggles the row's
        // selection instead.
        if (estadoAtual == DETALHE) {
            posicaoModificada = position;
            Atividades.setEstado(Atividades.EDICAO);
            Intent intent = new Intent(getActivity(), ActivityCadPerguntas.class);
            // The editor receives the question's area code and question code as extras under these
            // two keys.
            intent.putExtra("codigoAreaConhecimento", listaPerguntas.get(position).getCodAreaConhecimento());
            intent.putExtra("codPergunta", listaPerguntas.get(position).getCodPergunta());
            getActivity().startActivity(intent);

        } else {
            //seleção
            selecionarItem(position);
        }
    }

    @Override
    public void onLongClickListener(View view, int position) {
        // A long press only acts in detail mode: it enters selection mode with the count reset to
        // 0, and selecting the pressed row makes it 1. A long press during selection does nothing.
        if (estadoAtual == DETALHE) {
            estadoAtual = SELECAO;
            numSelecionados = 0;
            actMain.habilitarSelecao();
            selecionarItem(position);
        }
    }

    private void buscarListaAreasConhecimento() {
        List<String> descricao = new ArrayList<String>();

        // The returned list is changed in place below (an entry is inserted at index 0), so it has
        // to accept insertion.
        listaAreasConhecimento = areaConhecimentoDAO.buscarAreasComPerguntas(textoPesquisa);
        int sumQuant = 0;
        for (ItemListaDefQuizPersonalizado aux : listaAreasConhecimento) {
            // Each label is the area name followed by its question count, such as "Geografia
            // (12p)".
            String r = aux.getNomeArea() + " (" + aux.getMaxQuantPerguntas() + "p)";
            // The counts are summed for the all-areas entry; with areas of 12 and 5 questions it
            // reads "Todas (17p)".
            sumQuant += aux.getMaxQuantPerguntas();
            descricao.add(r);
        }

        // The all-areas entry goes to index 0 of both lists, so a spinner position is also an
        // index into listaAreasConhecimento. Elsewhere codigoArea -1 is treated as all areas.
        ItemListaDefQuizPersonalizado todas = new ItemListaDefQuizPersonalizado(-1, "Todas", 0, sumQuant);
        listaAreasConhecimento.add(0, todas);
        descricao.add(0, "Todas" + " (" + sumQuant + "p)");

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_item_personalizado, descricao);
        spAreas.setAdapter(adapter);
        // Every rebuild, whether after a search, a deletion or a return to the screen, resets the
        // filter to all areas.
        spAreas.setSelection(0);
    }

    /**
     * Resets to detail mode and loads the first page for the selected area. totalPerguntas comes
     * from the area's count, not from the query, and it drives both paging and the empty-list
     * message.
     */
    private void buscarListaPerguntas() {
        if (estadoAtual == SELECAO) actMain.desabilitarSelecao(); // the new list has nothing selected
        estadoAtual = DETALHE;
        quantPerguntasExibidas = 0;
        totalPerguntas = 0;

        codigoArea = listaAreasConhecimento.get(spAreas.getSelectedItemPosition()).getCodArea();
        // Paging and the empty-list message rely on this count, which is summed from the areas'
        // counts rather than from the questions loaded.
        totalPerguntas = listaAreasConhecimento.get(spAreas.getSelectedItemPosition()).getMaxQuantPerguntas();

        // First page: offset 0 and at most TAMANHO_PAGINA (15) rows.
        listaPerguntas = perguntaDAO.buscarPerguntas(codigoArea, textoPesquisa, quantPerguntasExibidas, TAMANHO_PAGINA);
        quantPerguntasExibidas = listaPerguntas.size();

        //Cria um adapter
        PerguntaAdapter adapter = new PerguntaAdapter(getActivity(), listaPerguntas);
        adapter.setmRecyclerViewonClickListenerHack(this);

        // A new adapter replaces the old one, so selection flags set on the previous list's
        // objects are no longer shown.
        mRecycleView.setAdapter(adapter);

        // Because this test uses the area count, an area whose first page comes back empty still
        // hides the message when its count is above zero.
        if (totalPerguntas > 0)
            txtSemPerguntas.setVisibility(View.GONE);
        else
            txtSemPerguntas.setVisibility(View.VISIBLE);
    }

    private void buscarMaisPerguntas() {
        codigoArea = listaAreasConhecimento.get(spAreas.getSelectedItemPosition()).getCodArea();

        // The offset is the number of rows already loaded; after a first page of 15 the next
        // request starts at row 15.
        List<Pergunta> maisPerguntas = perguntaDAO.buscarPerguntas(codigoArea, textoPesquisa, quantPerguntasExibidas, TAMANHO_PAGINA);
        for (Pergunta aux : maisPerguntas) {
            ((PerguntaAdapter) mRecycleView.getAdapter()).addListItem(aux, listaPerguntas.size());
        }

        quantPerguntasExibidas = listaPerguntas.size();
    }

    private void selecionarItem(int position) {
        // Toggles the row and keeps numSelecionados in step; removing the last selection leaves
        // selection mode, so with 2 selected, clearing both brings the count to 0 and returns to
        // DETALHE.
        if (listaPerguntas.get(position).isSelecionado()) {
            listaPerguntas.get(position).setSelecionado(false);
            numSelecionados--;
            if (numSelecionados == 0) {
                estadoAtual = DETALHE;
                actMain.desabilitarSelecao();
            } else
                actMain.setQuantSelecionados(numSelecionados);
        } else {
            listaPerguntas.get(position).setSelecionado(true);
            numSelecionados++;
            actMain.setQuantSelecionados(numSelecionados);
        }
        // Only this row is redrawn, so its selected look matches the flag.
        mRecycleView.getAdapter().notifyItemChanged(position);
    }

    @Override
    public void cancelarSelecao() {
        // Only the loaded rows are cleared; numSelecionados is not reset here, and
        // onLongClickListener sets it to 0 when selection mode is entered again.
        estadoAtual = DETALHE;
        for(int i = 0; i < listaPerguntas.size(); i++) {
            listaPerguntas.get(i).setSelecionado(false);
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
                        // The selected questions are gathered when "Sim" is pressed, not when the
                        // dialog is built.
                        List<Pergunta> lista = recuperarListaSelecionados();
                        if(perguntaDAO.excluirVariasPerguntas(lista)) {
                            Comunicador.addNotificacaoCurta("Perguntas excluídas.");

                            estadoAtual = DETALHE;
                            actMain.desabilitarSelecao();
                            // The areas are rebuilt before the questions because the deletion
                            // changes the per-area counts that drive paging and the spinner
                            // labels.
                            buscarListaAreasConhecimento();
                            buscarListaPerguntas();
                        } else {
                            Comunicador.addNotificacaoLonga("Erro ao excluir.");
                        }

                        // Comunicador queues the message for either outcome, and this call
                        // displays it.
                        actMain.exibeNotificacao();
                        break;
                    case DialogInterface.BUTTON_NEGATIVE:
                        break;
                }
            }
        };

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Confirmar exclusão");
        // The confirmation quotes the count kept by selecionarItem, not a recount of flagged rows.
        builder.setMessage("Tem certeza que deseja excluir "+numSelecionados+" perguntas?");

        builder.setPositiveButton("Sim", dialogClickListener);
        builder.setNegativeButton("Não", dialogClickListener);

        builder.show();
    }

    private List<Pergunta> recuperarListaSelecionados() {

        List<Pergunta> r = new ArrayList<>();
        for (Pergunta aux : listaPerguntas) {
            if(aux.isSelecionado()) {
                r.add(aux);
            }
        }

        return r;
    }

    @Override
    public void pesquisar(String textoPesquisa) {
        // Both lists are rebuilt only when the text really changes, and the rebuild moves the
        // spinner back to all areas.
        if(!this.textoPesquisa.equals(textoPesquisa)) {
            this.textoPesquisa = textoPesquisa;
            buscarListaAreasConhecimento();
            buscarListaPerguntas();
        }
    }

    @Override
    public void exportarItens() {
        Permissao p = new Permissao();

        //Garantir que o diretório terá permisão
        if(listaPerguntas.size() > 0) {
            // Without write permission the method returns here and no filename dialog is shown.
            if (!p.confirmarPermisaoEscritaMidiaExterna(actMain))
                return;

            //O usuário já deu permissão para exportar, se ele possuir ao menos uma pergunta
            definirNomeArquivoExportacao();
        } else {
            Comunicador.addNotificacaoLonga("Você não possui perguntas.");
            actMain.exibeNotificacao();
        }
    }

    private void definirNomeArquivoExportacao() {
        final EditText edtNomeArq = new EditText(getContext());

        Date d = new Date();

        edtNomeArq.setInputType(InputType.TYPE_CLASS_TEXT);
        edtNomeArq.setPadding(8, 8, 8, 8);
        // The suggested name holds the current two-digit day, two-digit month and four-digit year,
        // each formatted from the same Date.
        edtNomeArq.setText(String.format("perguntasMeuQuiz_%td%tm%tY.txt", d, d, d));

        String mensagemTodas = "Serão exportadas todas as suas perguntas.";

        if (codigoArea != -1)
            mensagemTodas = "Serão exportadas todas as perguntas de " + listaPerguntas.get(0).getAreaConhecimento().getNome() + ".";

        String mensagemSelecionadas = mensagemTodas;

        if (estadoAtual != DETALHE)
            mensagemSelecionadas = String.format("Serão exportadas as %d perguntas selecionadas.", recuperarListaSelecionados().size());

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());

        builder.setTitle("Nome do arquivo?");
        builder.setMessage(String.format("\n%s\n\n%s", mensagemSelecionadas, "Selecione o nome do arquivo para exportar as perguntas."));
        builder.setView(edtNomeArq);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                String nomeArquivo = edtNomeArq.getText().toString();

                exportarPerguntas(nomeArquivo);
                actMain.exibeNotificacao();
            }
        });
        builder.setNegativeButton("Cancelar", null);

        builder.show();
    }


    private void exportarPerguntas(String nomeArquivo) {

        tarefa = new TarefaExportarPerguntas(actMain, this);

        // Three cases: in selection mode only the selected questions are exported; with one area
        // chosen every question of that area is read again through the DAO, not just the loaded
        // pages; for all areas no list is set and the task runs with only the file name.
        if(estadoAtual != DETALHE) {
            tarefa.setPerguntas(recuperarListaSelecionados());
        } else if(codigoArea != -1)
            tarefa.setPerguntas(perguntaDAO.buscarPerguntas(codigoArea));

        tarefa.execute(nomeArquivo);

    }

    @Override
    public void importarItens() {
        Permissao p = new Permissao();

        //Garantir que o diretório terá permisão
        if(!p.confirmarPermisaoLeituraMidiaExterna(actMain))
            return;

        //Chama a atividade de importar perguntas de arquivo
        Intent intent = new Intent(getActivity(), ActivityImportarPerguntas.class);
        getActivity().startActivity(intent);
    }

    @Override
    public void depoisTarefaCompletada(RespostaTarefa resposta) {
        int tipoResposta = resposta.getTipo();

        // Only export responses are handled; if the result cannot be cast to a String, the
        // exception's message is shown instead.
        if(tipoResposta == RespostaTarefa.EXPORTAR_PERGUNTAS) {
            try {
                String mensagem = (String) resposta.getResposta();
                Comunicador.addNotificacaoLonga(mensagem);
            } catch (Exception ex) {
                Comunicador.addNotificacaoLonga(ex.getMessage());
            }
            actMain.exibeNotificacao();
        }
    }


}
