package br.com.jaldarel.meuquiz.Recursos;

import android.os.Environment;

import br.com.jaldarel.meuquiz.Configuracao.Comunicador;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.util.Date;

import org.mozilla.universalchardet.UniversalDetector;

/**
 * Classe Recurso
 * Funcionalidades de manipulção de arquivos
 */


public class Arquivo {
    private File arquivo;


    /**
     * Any extension other than .txt is cut at the first dot and replaced, so "a.b.csv" becomes
     * "a.txt". The file always lands in the documents folder.
     */
    public Arquivo(String nomeArquivo) {
        if(!(nomeArquivo.toUpperCase().endsWith(".TXT"))) {
            if(nomeArquivo.indexOf(".") > -1) {
                nomeArquivo = nomeArquivo.substring(0, nomeArquivo.indexOf("."));
            } // Fim se
            nomeArquivo = nomeArquivo + ".txt";
        } // Fim se
        // The leading slash is harmless because File(parent, child) joins the two paths.
        nomeArquivo = "/"+nomeArquivo;
        ExploradorArquivos explorar = new ExploradorArquivos();
        arquivo = new File(explorar.getPastaDocumentos(), nomeArquivo);

    } // Fim construtor

    public Arquivo(File fileInterno) {
        arquivo = fileInterno;
    } // Fim construtor

    public String getCaminhoCompleto() {
        return arquivo.getParent() + "/" + arquivo.getName();
    } // Fim metodo

    /**
     * Overwrites the whole file as UTF-8. When storage is not writable it returns silently; on an
     * I/O error the message is shown as a notification.
     */
    public void salvarArquivo(String textoSalvar) {
        if(!isExternalStorageWritable()) { // Se não puder escrever no arquivo, encerra o metodo
            return;
        } // Fim se

        try (FileOutputStream stream = new FileOutputStream(arquivo)) {
            stream.write(textoSalvar.getBytes("UTF-8"));
            stream.flush();
        } catch (Exception ex) {
            Comunicador.addNotificacaoLonga(ex.getMessage());
        } // Fim try-catch

    } // Fim metodo

    /**
     * Never returns null: an unreadable storage, a missing file or a read error all give "".
     */
    public String lerAquivo() {
        String conteudo = "";

        if(!(isExternalStorageReadable())) { // Se não puder ler o arquivo
            return conteudo;
        } // Fim se

        if((arquivo == null)  || (!(arquivo.exists())) || (!(arquivo.isFile())) || (!(arquivo.canRead()))) { // Se o arquivo atual não possuir um arquivo válido
            return conteudo;
        } // Fim se

        // The charset is guessed first, so files saved in other encodings still read
        // correctly.
        try (BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(arquivo), getEncoding()))) {
            String texto = "";
            String linha;
            while ((linha = br.readLine()) != null) {
                // Lines are rejoined with "\n". Empty lines at the start are dropped, because the
                // separator is added only after some text exists.
                if(!(texto.equals(""))) {
                    texto += "\n";
                } // Fim se
                texto += linha;
            } // Fim while

            return texto;
        } catch (Exception ignore) {
        }

        // Em caso de erro na leitura, retorna vazio
        return conteudo;
    } // Fim metodo

    /**
     * Feeds the file to the detector in 4 KB chunks until it decides. Falls back to UTF-8 when
     * nothing is detected or on any error.
     */
    private String getEncoding() {
        String CHARSET_DEFAULT = "UTF-8";
        try (java.io.InputStream inputStream = new java.io.FileInputStream(arquivo)) {
            byte[] buf = new byte[4096];

            UniversalDetector detector = new UniversalDetector(null);

            int nread;
            while ((nread = inputStream.read(buf)) > 0 && !detector.isDone()) {
                detector.handleData(buf, 0, nread);
            }
            detector.dataEnd();

            String encoding = detector.getDetectedCharset();
            if (encoding == null) {
                encoding = CHARSET_DEFAULT;
            } // Fim se

            detector.reset();

            return encoding;
        } catch (Exception e) {
            return CHARSET_DEFAULT;
        } // Fim try-catch
    } // Fim metodo

    public boolean isExternalStorageWritable() {
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            return true;
        } // Fim se
        return false;
    } // Fim metodo

    /* Checks if external storage is available to at least read */
    public boolean isExternalStorageReadable() {
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state) ||
                Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
            return true;
        } // Fim se
        return false;
    } // Fim metodo

    public String getNomeArquivo() {
        if((arquivo != null) && arquivo.exists()) {
            return arquivo.getName();
        } // Fim se
        return "Arquivo sem nome";
    } // Fim metodo

    public String getTamanhoArquivo() {
        double tamanhoKb = 0;
        // Example: 1536 bytes gives "1.5 KB"; 2 MiB gives 2048 KB, shown as "2.0 MB". The decimal
        // mark follows the default locale.
        if((arquivo != null) && (arquivo.isFile()) && arquivo.exists()) {
            tamanhoKb =  (double) arquivo.length() / 1024;
        } // Fim se
        String resultado = String.format("%.1f KB", tamanhoKb);
        if(tamanhoKb >= 1024) {
            double tamanhoMb = tamanhoKb / 1024;
            resultado = String.format("%.1f MB", tamanhoMb);
        } // Fim se
        return resultado;
    } // Fim metodo

    /**
     * Despite the name, this uses the last-modified time. Files changed today show hour and
     * minute; older ones show day/month/year. A missing file shows the current time.
     */
    public String getDataCriacaoArquivo() {
        Date data = new Date();
        Date agora = new Date();
        if((arquivo != null) && arquivo.exists()) {
            data = new Date(arquivo.lastModified());
        } // Fim se

        String formato = "%td/%tm/%tY";
        String resultado = String.format(formato, data, data, data);

		/* Se for de HOJE */
        if( (data.getYear() == agora.getYear()) && (data.getMonth() == agora.getMonth()) && (data.getDate() == agora.getDate()) ) {
            formato = "%tHh%tM";
            resultado = String.format(formato, data, data);
        } // Fim se

        return resultado;
    } // Fim metodo

    /**
     * Only checks that each marker appears somewhere in the text, not their order or count. An
     * empty or unreadable file fails.
     */
    public boolean validarArquivoPerguntas() {
        String conteudo = lerAquivo();
        if(conteudo.indexOf("#PERGUNTA") < 0) {
            return false;
        } // Fim se
        if(conteudo.indexOf("AREA:") < 0) {
            return false;
        } // Fim se
        if(conteudo.indexOf("ENUNCIADO:") < 0) {
            return false;
        } // Fim se
        if(conteudo.indexOf("ALTERNATIVA_A:") < 0) {
            return false;
        } // Fim se
        if(conteudo.indexOf("ALTERNATIVA_B:") < 0) {
            return false;
        } // Fim se
        if(conteudo.indexOf("ALTERNATIVA_C:") < 0) {
            return false;
        } // Fim se
        if(conteudo.indexOf("ALTERNATIVA_D:") < 0) {
            return false;
        } // Fim se
        if(conteudo.indexOf("ALTERNATIVA_E:") < 0) {
            return false;
        } // Fim se
        if(conteudo.indexOf("ALTERNATIVA_CORRETA:") < 0) {
            return false;
        } // Fim se
        return true;
    } // Fim metodo

} // Fim classe
