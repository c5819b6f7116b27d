/*
 * Moves quiz questions between the database and a plain-text file. Export reads the questions,
 * either all of them or a given list, copies each into a PerguntaExportacao record, builds one
 * text block per question and saves the text through Arquivo. Import runs the reverse path: it
 * parses the file into key/value blocks, drops incomplete ones, inserts knowledge areas not yet
 * stored, maps each question to its stored area code, drops questions whose statement already
 * exists and inserts the rest. Progress text goes to the given TarefaLogProgress, and import
 * failures are queued with Comunicador.addErro rather than thrown.
 */
package br.com.jaldarel.meuquiz.Controle;

import android.content.Context;

import br.com.jaldarel.meuquiz.Configuracao.Comunicador;
import br.com.jaldarel.meuquiz.DAO.AreaConhecimentoDAO;
import br.com.jaldarel.meuquiz.DAO.PerguntaDAO;
import br.com.jaldarel.meuquiz.Model.AreaConhecimento;
import br.com.jaldarel.meuquiz.Model.Pergunta;
import br.com.jaldarel.meuquiz.Model.PerguntaExportacao;
import br.com.jaldarel.meuquiz.R;
import br.com.jaldarel.meuquiz.Recursos.Arquivo;
import br.com.jaldarel.meuquiz.Recursos.Ferramentas;
import br.com.jaldarel.meuquiz.Tarefas.TarefaLogProgress;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PerguntaControle {

    /**
     * Only the export of all questions uses this DAO; the import steps create their own.
     */
    private PerguntaDAO perguntaDAO;
    private Context cont;

    public PerguntaControle(Context cont) {
        this.perguntaDAO = new PerguntaDAO(cont);
        this.cont = cont;
    }

    /**
     * buscarTodasPerguntasCompletas has to return each question with its area filled in, because
     * recuperarPerguntasExportacao reads the area's name.
     */
    public String exportarTodasPerguntas(String local, TarefaLogProgress tarefaLogProgress) {

        List<Pergunta> listaPerguntas = this.perguntaDAO.buscarTodasPerguntasCompletas();

        return this.exportarPerguntas(this.recuperarPerguntasExportacao(listaPerguntas), local, tarefaLogProgress);
    }

    public String exportarSelecaoPerguntas(List<Pergunta> listaPerguntas, String local, TarefaLogProgress tarefaLogProgress) {

        return this.exportarPerguntas(this.recuperarPerguntasExportacao(listaPerguntas), local, tarefaLogProgress);
    }

    /**
     * Returns true only when at least one new question was inserted. Each step posts a fixed
     * percentage (1, 40, 50, 60, 70, 85, 100). Every false return leaves one error message queued
     * in Comunicador for the caller to display.
     */
    public boolean importarPerguntas(Arquivo arquivo, TarefaLogProgress tarefaLogProgress) {

        tarefaLogProgress.setProgress(this.cont.getString(R.string.importar_perguntas_importando, 1));
        List<PerguntaExportacao> listaPerguntasImportadas = this.extrairPerguntasImportacao(arquivo);

        tarefaLogProgress.setProgress(this.cont.getString(R.string.importar_perguntas_importando, 40));
        // An invalid or unreadable file yields an empty list here, which fails the check below
        // with the invalid-file error.
        listaPerguntasImportadas = this.removerPerguntasIncompletas(listaPerguntasImportadas);

        if (listaPerguntasImportadas == null || listaPerguntasImportadas.size() == 0) {
            Comunicador.addErro(this.cont.getString(R.string.importar_perguntas_arq_invalido));
            return false;
        }
        tarefaLogProgress.setProgress(this.cont.getString(R.string.importar_perguntas_importando, 50));
        AreaConhecimentoDAO areaDAO = new AreaConhecimentoDAO(this.cont);
        // Areas must be inserted before gerarListaPerguntasComAreas runs, because that step looks
        // up each question's area code among the stored areas.
        if (!areaDAO.inserirAreasConhecimento(this.gerarListaAreasParaInserir(listaPerguntasImportadas))) {
            Comunicador.addErro(this.cont.getString(R.string.importar_perguntas_erro_areas));
            return false;
        }

        tarefaLogProgress.setProgress(this.cont.getString(R.string.importar_perguntas_importando, 60));
        List<Pergunta> listaPerguntas = this.gerarListaPerguntasComAreas(listaPerguntasImportadas);

        tarefaLogProgress.setProgress(this.cont.getString(R.string.importar_perguntas_importando, 70));
        // If every imported statement is already stored, the list ends up empty and the import is
        // reported as all duplicates.
        listaPerguntas = this.removerPerguntasExistentes(listaPerguntas);

        if (listaPerguntas.isEmpty()) {
            Comunicador.addErro(this.cont.getString(R.string.importar_perguntas_perguntas_duplicadas));
            return false;
        }

        tarefaLogProgress.setProgress(this.cont.getString(R.string.importar_perguntas_importando, 85));
        PerguntaDAO perguntaDAO = new PerguntaDAO(this.cont);
        if (!perguntaDAO.inserirPerguntas(listaPerguntas)) {
            Comunicador.addErro(this.cont.getString(R.string.importar_perguntas_erro_perguntas));
            return false;
        }

        tarefaLogProgress.setProgress(this.cont.getString(R.string.importar_perguntas_importando, 100));
        // The plural resource gets the count twice, once to pick the plural form and once as the
        // format argument.
        Comunicador.addNotificacaoLonga(this.cont.getResources().getQuantityString(R.plurals.importar_perguntas_quant_perg_importadas, listaPerguntas.size(), listaPerguntas.size()));
        return true;

    }

    /**
     * Keeps only the records whose isCompleta is true, in their input order.
     */
    private List<PerguntaExportacao> removerPerguntasIncompletas(List<PerguntaExportacao> listaPerguntasImportadas) {

        List<PerguntaExportacao> listaPerguntas = new ArrayList<>();

        for (PerguntaExportacao perguntaExportacao : listaPerguntasImportadas) {
            if (perguntaExportacao.isCompleta()) listaPerguntas.add(perguntaExportacao);
        }

        return listaPerguntas;
    }

    /**
     * Returns a message for the user, not a success flag. An empty list gives the no-questions
     * text and creates no file; otherwise the saved-file text is returned. The 100 percent
     * progress is posted before the write.
     */
    private String exportarPerguntas(List<PerguntaExportacao> listaPerguntas, String local, TarefaLogProgress tarefaLogProgress) {

        if (listaPerguntas.size() < 1) return this.cont.getString(R.string.exportar_perguntas_sem_perguntas);

        Arquivo arquivo = new Arquivo(local);

        String dados = this.gerarTextExportacao(listaPerguntas, tarefaLogProgress);

        tarefaLogProgress.setProgress(this.cont.getString(R.string.exportar_perguntas_exportando, 100));
        arquivo.salvarArquivo(dados);

        return this.cont.getString(R.string.exportar_perguntas_local_salvo_arquivo);

    }

    /**
     * Flattens each Pergunta into a PerguntaExportacao and replaces the area object with its name,
     * so a later import links areas again by name.
     */
    private List<PerguntaExportacao> recuperarPerguntasExportacao(List<Pergunta> listaPerguntas) {

        List<PerguntaExportacao> listaPerguntasParaExportar = new ArrayList<>();

        for (Pergunta pergunta : listaPerguntas) {

            PerguntaExportacao perguntaExportacao = new PerguntaExportacao(
                pergunta.getAreaConhecimento().getNome(),
                pergunta.getEnunciado(),
                pergunta.getAlternativaA(),
                pergunta.getAlternativaB(),
                pergunta.getAlternativaC(),
                pergunta.getAlternativaD(),
                pergunta.getAlternativaE(),
                pergunta.getAlternativaCorreta()
            );
            listaPerguntasParaExportar.add(perguntaExportacao);

        }

        return listaPerguntasParaExportar;
    }

    /**
     * Builds the file text with a blank line between blocks. Each block opens with #PERGUNTA_n,
     * numbered from 1, followed by one KEY: value line per field; extrairPerguntasImportacao
     * splits on the same marker and keys. Progress uses integer division: for 3 questions, 100 / 3
     * = 33, so it reports 33, 66 and 99.
     */
    private String gerarTextExportacao(List<PerguntaExportacao> listaPerguntas, TarefaLogProgress tarefaLogProgress) {
        String retornar = "";
        int i = 1;
        for (PerguntaExportacao perguntaExportacao : listaPerguntas) {
            tarefaLogProgress.setProgress(this.cont.getString(R.string.exportar_perguntas_exportando, (100 / listaPerguntas.size()) * i));
            if (!retornar.equals("")) {
                retornar += "\n\n";
            }
            retornar += String.format("#PERGUNTA_%d\nAREA: %s\nENUNCIADO: %s\nALTERNATIVA_A: %s\nALTERNATIVA_B: %s\nALTERNATIVA_C: %s\nALTERNATIVA_D: %s\nALTERNATIVA_E: %s\nALTERNATIVA_CORRETA: %s\n",
                i++,
                perguntaExportacao.getAreaConhecimento(),
                perguntaExportacao.getEnunciado(),
                perguntaExportacao.getAlternativaA(),
                perguntaExportacao.getAlternativaB(),
                perguntaExportacao.getAlternativaC(),
                perguntaExportacao.getAlternativaD(),
                perguntaExportacao.getAlternativaE(),
                perguntaExportacao.getAlternativaCorreta()
            );

        }
        return retornar;
    }

    /**
     * Returns an empty list when validarArquivoPerguntas fails. Splitting on #PERGUNTA leaves an
     * empty first piece when the file starts with the marker, and the empty check skips it. It
     * also leaves the number suffix, such as _1, as the first line of each block; that line
     * carries no key while chave is still empty, so it is never stored. Any exception ends
     * parsing, and the blocks collected so far are returned.
     */
    private List<PerguntaExportacao> extrairPerguntasImportacao(Arquivo arquivo) {

        List<PerguntaExportacao> listaPerguntas = new ArrayList<>();

        if (arquivo.validarArquivoPerguntas()) {
            String[] listaBlocos = arquivo.lerAquivo().split("#PERGUNTA");

            try {
                for (String bloco : listaBlocos) {
                    if (!bloco.equals("")) {
                        HashMap<String, String> mapaChaveValor = new HashMap<>();
                        String chave = "";
                        String valor = "";
                        for (String linha : bloco.split("\n")) {
                            // Verifica se a linha possui uma das chaves
                            if (this.linhaContemChave(linha)) {
                                // The key is the text before the first colon and the value is
                                // everything after it, both trimmed. For example, ENUNCIADO: 2+2:
                                // quanto? gives the key ENUNCIADO and the value 2+2: quanto?.
                                chave = linha.substring(0, linha.indexOf(":")).trim();
                                valor = linha.substring(linha.indexOf(":") + 1).trim();
                            }
                            else {
                                // Concatena a quebra de linha no valor
                                valor += "\n" + linha.trim();
                            }
                            // The entry is written again after every line, so a value spread over
                            // several lines ends with all of them joined by newlines. Trailing
                            // blank lines of a block never get here, because split drops trailing
                            // empty strings.
                            if (!chave.equals("")) mapaChaveValor.put(chave, valor);
                        }
                        // A record is added even when some keys are missing;
                        // removerPerguntasIncompletas filters those later.
                        if (!mapaChaveValor.isEmpty()) listaPerguntas.add(new PerguntaExportacao(mapaChaveValor));
                    }
                }
            }
            catch (Exception ex) { }
        }

        return listaPerguntas;
    }

    /**
     * Finds a marker anywhere in the line, not only at its start, so a text line that contains
     * one, such as a statement mentioning AREA:, begins a new key.
     */
    private boolean linhaContemChave(String linha) {
        if (linha.indexOf("AREA:") > -1) return true;
        if (linha.indexOf("ENUNCIADO:") > -1) return true;
        if (linha.indexOf("ALTERNATIVA_A:") > -1) return true;
        if (linha.indexOf("ALTERNATIVA_B:") > -1) return true;
        if (linha.indexOf("ALTERNATIVA_C:") > -1) return true;
        if (linha.indexOf("ALTERNATIVA_D:") > -1) return true;
        if (linha.indexOf("ALTERNATIVA_E:") > -1) return true;
        if (linha.indexOf("ALTERNATIVA_CORRETA:") > -1) return true;
        return false;
    }

    /**
     * Returns only the areas that appear in the import but are not stored yet, compared after
     * removeAcentos and upper-casing. Stored areas overwrite their key with an empty value, which
     * the last loop skips. For example, with imported Historia and Geografia and a stored
     * HISTORIA, only Geografia is returned.
     */
    private List<AreaConhecimento> gerarListaAreasParaInserir(List<PerguntaExportacao> listaPerguntas) {

        AreaConhecimentoDAO areaDAO = new AreaConhecimentoDAO(this.cont);
        HashMap<String, String> mapaAreas = new HashMap<>();
        List<AreaConhecimento> listaAreas = new ArrayList<>();
        List<String> listaAreasPerguntas = this.recuperarListaAreas(listaPerguntas);
        List<AreaConhecimento> listaAreasFrameWork = areaDAO.buscarAreasConhecimento();

        for (String areaOriginal : listaAreasPerguntas) {
            mapaAreas.put(Ferramentas.removeAcentos(areaOriginal).toUpperCase(), areaOriginal);
        }

        for (AreaConhecimento areaConhecimento : listaAreasFrameWork) {
            mapaAreas.put(Ferramentas.removeAcentos(areaConhecimento.getNome()).toUpperCase(), "");
        }

        for (Map.Entry<String, String> entrada : mapaAreas.entrySet()) {
            if (!entrada.getValue().equals("")) {
                listaAreas.add(new AreaConhecimento(
                    entrada.getValue(),
                    entrada.getValue()
                ));
            }
        }
        return listaAreas;

    }

    /**
     * Removes duplicate names by their normalized form. When two names share one, such as Historia
     * and HISTORIA, the name from the later question is kept.
     */
    private List<String> recuperarListaAreas(List<PerguntaExportacao> listaPerguntas) {

        HashMap<String, String> mapaAreasPerguntas = new HashMap<>();

        for (PerguntaExportacao pergunta : listaPerguntas) {
            mapaAreasPerguntas.put(Ferramentas.removeAcentos(pergunta.getAreaConhecimento()).toUpperCase(), pergunta.getAreaConhecimento());
        }

        return new ArrayList<>(mapaAreasPerguntas.values());
    }

    /**
     * Precondition: every area in the list is already stored, so each normalized name finds a code
     * in the map built below.
     */
    private List<Pergunta> gerarListaPerguntasComAreas(List<PerguntaExportacao> listaPerguntasImportadas) {

        AreaConhecimentoDAO areaDAO = new AreaConhecimentoDAO(this.cont);
        HashMap<String, Integer> mapaAreasFramework = new HashMap<>();
        List<Pergunta> listaPerguntas = new ArrayList<>();

        List<AreaConhecimento> listaAreasFrameWork = areaDAO.buscarAreasConhecimento();
        for (AreaConhecimento areaConhecimento : listaAreasFrameWork) {
            mapaAreasFramework.put(Ferramentas.removeAcentos(areaConhecimento.getNome()).toUpperCase(), areaConhecimento.getCodAreaConhecimento());
        }

        for (PerguntaExportacao perguntaExportacao : listaPerguntasImportadas) {
            Pergunta pergunta = new Pergunta();

            int codArea = mapaAreasFramework.get(Ferramentas.removeAcentos(perguntaExportacao.getAreaConhecimento()).toUpperCase());
            pergunta.setAreaConhecimento(new AreaConhecimento(codArea));
            pergunta.setEnunciado(perguntaExportacao.getEnunciado());
            pergunta.setAlternativaA(perguntaExportacao.getAlternativaA());
            pergunta.setAlternativaB(perguntaExportacao.getAlternativaB());
            pergunta.setAlternativaC(perguntaExportacao.getAlternativaC());
            pergunta.setAlternativaD(perguntaExportacao.getAlternativaD());
            pergunta.setAlternativaE(perguntaExportacao.getAlternativaE());
            pergunta.setAlternativaCorreta(perguntaExportacao.getAlternativaCorreta());

            listaPerguntas.add(pergunta);
        }

        return listaPerguntas;
    }

    /**
     * Compares each found statement, trimmed and ignoring case, with the new statement as given.
     * Questions are checked only against the database, so every question kept matched no stored
     * statement.
     */
    private List<Pergunta> removerPerguntasExistentes(List<Pergunta> listaPerguntas) {

        PerguntaDAO perguntaDAO = new PerguntaDAO(this.cont);
        List<Pergunta> listaRetorno = new ArrayList<>();

        for (Pergunta pergunta : listaPerguntas) {
            // The search matches the text anywhere in any statement or alternative, so only a
            // found statement equal to this one counts as existing.
            List<Pergunta> listaResultadoBusca = perguntaDAO.buscarPerguntas(pergunta.getEnunciado());
            boolean existe = false;
            for (Pergunta encontrada : listaResultadoBusca) {
                if (encontrada.getEnunciado().trim().equalsIgnoreCase(pergunta.getEnunciado())) existe = true;
            }
            if (!existe) {
                listaRetorno.add(pergunta);
            }
        }

        return listaRetorno;

    }
}
