package br.com.jaldarel.meuquiz.Model;

/**
 * Classe Modelo
 * Área de conhecimento (matéria) à qual as perguntas pertencem.
 * selecionado só marca o item nas listas em modo de seleção; não é gravado no banco.
 */
public class AreaConhecimento {
    private int codAreaConhecimento;
    private String nome;
    private String descricao;
    private boolean selecionado;

    public AreaConhecimento() {
        nome = "";
        descricao = "";
    } // Fim construtor

    public AreaConhecimento(String nome, String descricao) {
        this.nome = nome;
        this.descricao = descricao;
    } // Fim construtor

    public AreaConhecimento(int codAreaConhecimento) {
        this();
        this.codAreaConhecimento = codAreaConhecimento;
    } // Fim construtor

    public AreaConhecimento(int codAreaConhecimento, String nome, String descricao) {
        this.codAreaConhecimento = codAreaConhecimento;
        this.nome = nome;
        this.descricao = descricao;
    } // Fim construtor

    public int getCodAreaConhecimento() {
        return codAreaConhecimento;
    }

    public void setCodAreaConhecimento(int codAreaConhecimento) {
        this.codAreaConhecimento = codAreaConhecimento;
    }

    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    public boolean isSelecionado() {
        return selecionado;
    }

    public void setSelecionado(boolean selecionado) {
        this.selecionado = selecionado;
    }

} // Fim classe
