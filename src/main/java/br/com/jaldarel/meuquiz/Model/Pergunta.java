package br.com.jaldarel.meuquiz.Model;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Classe Modelo
 * Pergunta de múltipla escolha com cinco alternativas (A a E).
 * A chave é o par (área, codPergunta); alternativaCorreta guarda a letra da resposta certa.
 */
public class Pergunta {
    private static final List<String> LETRAS = Arrays.asList("A", "B", "C", "D", "E");

    private AreaConhecimento areaConhecimento;
    private int codPergunta;
    private String enunciado;
    private String alternativaA;
    private String alternativaB;
    private String alternativaC;
    private String alternativaD;
    private String alternativaE;
    private String alternativaCorreta;
    private boolean selecionado;

    public Pergunta() {
        areaConhecimento = new AreaConhecimento();
    } // Fim construtor

    /**
     * Só as chaves; o restante vem do banco (PerguntaDAO.buscarPergunta).
     */
    public Pergunta(int codAreaConhecimento, int codPergunta) {
        this.areaConhecimento = new AreaConhecimento(codAreaConhecimento);
        this.codPergunta = codPergunta;
    } // Fim construtor

    public AreaConhecimento getAreaConhecimento() {
        return areaConhecimento;
    }

    public void setAreaConhecimento(AreaConhecimento areaConhecimento) {
        this.areaConhecimento = areaConhecimento;
    }

    public int getCodAreaConhecimento() {
        return areaConhecimento.getCodAreaConhecimento();
    }

    public int getCodPergunta() {
        return codPergunta;
    }

    public void setCodPergunta(int codPergunta) {
        this.codPergunta = codPergunta;
    }

    public String getEnunciado() {
        return enunciado;
    }

    public void setEnunciado(String enunciado) {
        this.enunciado = enunciado;
    }

    public String getAlternativaA() {
        return alternativaA;
    }

    public void setAlternativaA(String alternativaA) {
        this.alternativaA = alternativaA;
    }

    public String getAlternativaB() {
        return alternativaB;
    }

    public void setAlternativaB(String alternativaB) {
        this.alternativaB = alternativaB;
    }

    public String getAlternativaC() {
        return alternativaC;
    }

    public void setAlternativaC(String alternativaC) {
        this.alternativaC = alternativaC;
    }

    public String getAlternativaD() {
        return alternativaD;
    }

    public void setAlternativaD(String alternativaD) {
        this.alternativaD = alternativaD;
    }

    public String getAlternativaE() {
        return alternativaE;
    }

    public void setAlternativaE(String alternativaE) {
        this.alternativaE = alternativaE;
    }

    public String getAlternativaCorreta() {
        return alternativaCorreta;
    }

    public void setAlternativaCorreta(String alternativaCorreta) {
        this.alternativaCorreta = alternativaCorreta;
    }

    public boolean isSelecionado() {
        return selecionado;
    }

    public void setSelecionado(boolean selecionado) {
        this.selecionado = selecionado;
    }

    /**
     * Letra correta com o seu texto, para a linha da lista. Exemplo: "C) Brasília".
     */
    public String getRespostaComAlternativa() {
        int indice = LETRAS.indexOf(alternativaCorreta);
        if (indice < 0) {
            return "";
        } // Fim se

        return alternativaCorreta + ") " + getAlternativas().get(indice);
    } // Fim metodo

    /**
     * Nome da área cortado em 20 caracteres.
     */
    public String getMateria20Caracteres() {
        if ((areaConhecimento == null) || (areaConhecimento.getNome() == null)) {
            return "";
        } // Fim se

        String nome = areaConhecimento.getNome();
        if (nome.length() > 20) {
            nome = nome.substring(0, 20);
        } // Fim se

        return nome;
    } // Fim metodo

    /**
     * Sorteia a posição dos cinco textos e leva a letra correta para onde foi o texto certo.
     * Com uma letra correta fora de A a E nada é alterado.
     */
    public void embaralharAlternativas() {
        int indiceCorreta = LETRAS.indexOf(alternativaCorreta);
        if (indiceCorreta < 0) {
            return;
        } // Fim se

        List<String> alternativas = getAlternativas();

        // Embaralha as posições originais, assim textos iguais não confundem a resposta
        List<Integer> ordem = new ArrayList<>(Arrays.asList(0, 1, 2, 3, 4));
        Collections.shuffle(ordem);

        alternativaA = alternativas.get(ordem.get(0));
        alternativaB = alternativas.get(ordem.get(1));
        alternativaC = alternativas.get(ordem.get(2));
        alternativaD = alternativas.get(ordem.get(3));
        alternativaE = alternativas.get(ordem.get(4));
        alternativaCorreta = LETRAS.get(ordem.indexOf(indiceCorreta));
    } // Fim metodo

    private List<String> getAlternativas() {
        return Arrays.asList(alternativaA, alternativaB, alternativaC, alternativaD, alternativaE);
    } // Fim metodo

} // Fim classe
