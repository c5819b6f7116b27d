package br.com.jaldarel.meuquiz.Recursos;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Classe Recurso
 * Procura os arquivos definidos para exportação/importação
 */


public class ExploradorArquivos {
    private final String PASTA_DOCUMENTOS = "/Documents";


    public ExploradorArquivos() {
    } // Fim construtor

    /**
     * The extension may be given with or without a leading dot. Matching is case-insensitive, and
     * the search covers the parent of the documents folder recursively.
     */
    public List<Arquivo> buscarTodosArquivosArmazenamentoExterno(String extensao) {
        String extensaoFormatada = extensao;
        if(!(extensaoFormatada.startsWith("."))) {
            extensaoFormatada = "."+extensaoFormatada;
        } // Fim se
        return explorarDiretorio(getPastaPrincipal(), extensaoFormatada);
    } // Fim metodo

    private List<Arquivo> explorarDiretorio(File diretorio, String extensao) {
        List<Arquivo> lista = new ArrayList<Arquivo>();
        String caminho;
        File arquivo;
        // list() returns null for a non-directory or an I/O error; that yields an empty list
        // instead of an exception.
        String[] nomes = diretorio.list();
        if(nomes == null) { // Se não for possivel listar o diretorio
            return lista;
        } // Fim se
        for(String nome : nomes) { // Percorre diretorio
            // Filtered by name before touching the file system, so hidden entries and media and
            // system folders are neither listed nor descended into.
            if(ignorarPasta(nome)) { // Se a pasta for pra ser ignorada
                continue;
            } // Fim se

            caminho = diretorio.getPath() + "/" + nome;
            arquivo = new File(caminho);
            if(arquivo.isFile() && (arquivo.getName().toUpperCase().endsWith(extensao.toUpperCase())) && arquivo.canRead()) { // Se for um arquivo da extensão definida e puder ser lido
                lista.add(new Arquivo(arquivo));
            } // Fim se

            if(arquivo.isDirectory()) { // Se for uma pasta
                lista.addAll(explorarDiretorio(arquivo, extensao));
            } // Fim se

        } // Fim percorre diretorio

        return lista;
    } // Fim metodo

    public File getPastaPrincipal() {
        // The parent of the documents folder is the external storage root, so the whole card is
        // searched.
        return new File(getPastaDocumentos().getParent());
    } // Fim metodo

    public File getPastaDocumentos() {
        File documentsDir;
        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            documentsDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS);
        } else {
            String path = Environment.getExternalStorageDirectory()+PASTA_DOCUMENTOS;
            documentsDir = new File(path);
        } // Fim se
        // mkdirs() also returns false when the folder already exists, so this logs on every normal
        // call and still returns the folder.
        if(!(documentsDir.mkdirs())) {
            Log.e("ERRO", "Directory not created");
        } // Fim se
        return documentsDir;
    } // Fim metodo

    private boolean ignorarPasta(String nomePasta) {

        // Names are non-empty in a listing, so charAt(0) is safe here. Entries starting with a dot
        // are hidden and always skipped.
        if(nomePasta.charAt(0) == '.') { // Se o texto começar com .
            return true;
        } // Fim se

        // Any name containing a dot is treated as a file and is never skipped, even a folder named
        // that way.
        if(nomePasta.lastIndexOf(".") > -1) { // Se tiver ponto, significa que é um arquivo
            return false;
        } // Fim se

        // The switch on the first letter only narrows the endsWith checks. A folder is skipped
        // only if it starts with that letter and ends with a listed name, case-sensitive.
        switch (nomePasta.charAt(0)) {
            case 'P':
                if(nomePasta.endsWith("Pictures") || nomePasta.endsWith("Photos")) { // Se for pasta de imagens
                    return true;
                } // Fim se
                break;
            case 'D':
                if(nomePasta.endsWith("DCIM")) { // Se for pasta de imagens
                    return true;
                } // Fim se
                break;
            case 'M':
                if(nomePasta.endsWith("Music")  || nomePasta.endsWith("Movies")) { // Se for pasta de musica ou filmes
                    return true;
                } // Fim se
                break;
            case 'V':
                if(nomePasta.endsWith("Video")) { // Se for pasta de video
                    return true;
                } // Fim se
                break;
            case 'N':
                if(nomePasta.endsWith("Notifications")) { // Se for pasta de notificações
                    return true;
                } // Fim se
                break;
            case 'R':
                if(nomePasta.endsWith("Ringtones")) { // Se for pasta de toques de ligação
                    return true;
                } // Fim se
                break;
            case 'A':
                if(nomePasta.endsWith("Audio") || nomePasta.endsWith("Alarms")) { // Se for pasta de audio ou de alarmes
                    return true;
                } // Fim se
                if(nomePasta.endsWith("Android")) { // Se for pasta do sistema
                    return true;
                } // Fim se
                break;
            case 'I':
                if(nomePasta.endsWith("Images")) { // Se for pasta de imagens
                    return true;
                } // Fim se
                break;
            case 'G':
                if(nomePasta.endsWith("Gifs")) { // Se for pasta de gifs
                    return true;
                } // Fim se
                break;
        } // Fim switch

        return false;
    } // Fim metodo

} // Fim classe
