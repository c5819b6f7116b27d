/*
 * Holds the SQL that builds and seeds the quiz database: a list of CREATE TABLE IF NOT EXISTS
 * statements and a list of check-and-insert pairs for default data. The Pergunta table created
 * here is the one PerguntaDAO reads and writes, keyed per area by (codPergunta,
 * codAreaConhecimento). Each seed pairs an INSERT with a SELECT that finds the row that INSERT
 * would create, so seeding avoids duplicates when the INSERT runs only while the SELECT finds
 * nothing. Both lists are built anew on every call.
 */
package br.com.jaldarel.meuquiz.DAO;

import java.util.ArrayList;
import java.util.List;

public class ScriptsBancoDados {
    /**
     * A non-static inner class, so each instance belongs to a ScriptsBancoDados object;
     * verificacao is the check query and sql the statement it guards.
     */
    public class VerificaDados {
        public String verificacao;
        public String sql;

        public VerificaDados() {
        }

        public VerificaDados(String verificacao, String sql) {
            this.verificacao = verificacao;
            this.sql = sql;
        }
    }

    /**
     * Every statement uses IF NOT EXISTS, so the list can run against a database that already has
     * some or all of these tables without error. AreaConhecimento comes before the two tables that
     * reference it.
     */
    public List<String> getStricptsTabelas() {
        List<String> stricptsTabelas = new ArrayList<>();
        stricptsTabelas.add(
                "CREATE TABLE IF NOT EXISTS Configuracao(" +
                        "\tcodigo integer PRIMARY KEY autoincrement," +
                        "\tnome varchar(100)," +
                        "    tamFontEnunciado integer," +
                        "\ttamFontAlternativas integer," +
                        "    embaralharAlternativas varchar(1)" +
                        ");");
        stricptsTabelas.add(
                "CREATE TABLE IF NOT EXISTS AreaConhecimento (" +
                        "    codAreaConhecimento integer PRIMARY KEY autoincrement," +
                        "    nome varchar(100) default('')," +
                        "    descricao text," +
                        "    areaPadrao varchar(1) default('N')" +
                        ");");
        // The composite primary key makes question codes unique only within an area, which is why
        // PerguntaDAO numbers new questions per area. The cascades move or remove an area's
        // questions with it only when SQLite foreign key enforcement is on for the connection.
        stricptsTabelas.add(
                "CREATE TABLE IF NOT EXISTS Pergunta(" +
                        "\tcodAreaConhecimento integer," +
                        "    codPergunta integer," +
                        "    enunciado text," +
                        "    alternativaA varchar(500)," +
                        "    alternativaB varchar(500)," +
                        "    alternativaC varchar(500)," +
                        "    alternativaD varchar(500)," +
                        "    alternativaE varchar(500)," +
                        "    alternativaCorreta varchar(1)," +
                        "    PRIMARY KEY (codPergunta,codAreaConhecimento)," +
                        "    FOREIGN KEY(codAreaConhecimento) REFERENCES AreaConhecimento (codAreaConhecimento) ON UPDATE CASCADE ON DELETE CASCADE" +
                        ");");
        // Holds at most one statistics row per area, since the area code alone is the primary key.
        stricptsTabelas.add(
                "CREATE TABLE IF NOT EXISTS Estatistica(" +
                        "    codAreaConhecimento integer NOT NULL PRIMARY KEY," +
                        "    quantCorretas integer," +
                        "    quantErradas integer," +
                        "    FOREIGN KEY(codAreaConhecimento) REFERENCES AreaConhecimento (codAreaConhecimento) ON UPDATE CASCADE ON DELETE CASCADE" +
                        ");");
        return stricptsTabelas;
    }

    /**
     * Returns nine pairs in a fixed order: the configuration row first, then eight default areas.
     */
    public List<VerificaDados> getStricptsDados() {
        List<VerificaDados> stricptsDados = new ArrayList<>();
        VerificaDados verificaDados = new VerificaDados();
        // Checked by its fixed key 1, since the INSERT sets codigo explicitly.
        verificaDados.verificacao = "SELECT codigo FROM Configuracao WHERE codigo = 1";
        // Default settings: statement font 22, alternatives font 18, and 'S' in
        // embaralharAlternativas.
        verificaDados.sql = "INSERT INTO Configuracao (codigo, nome, tamFontEnunciado, tamFontAlternativas, embaralharAlternativas) " +
                "VALUES (1, 'Seu nome', 22, 18, 'S');";
        stricptsDados.add(verificaDados);
        verificaDados = new VerificaDados();
        // Areas are matched by name because their codes come from autoincrement and are not known
        // beforehand; if a default area is renamed, this check no longer finds it and the INSERT
        // would add it again.
        verificaDados.verificacao = "SELECT codAreaConhecimento FROM AreaConhecimento WHERE nome = 'Português'";
        // Default areas are marked with areaPadrao 'S', while the column default is 'N'.
        verificaDados.sql = "INSERT INTO AreaConhecimento (nome, descricao, areaPadrao) " +
                "VALUES ('Português', 'A língua portuguesa, também designada português, é uma língua românica flexiva originada no galego-português falado no Reino da Galiza e no norte de Portugal. Com a criação do Reino de Portugal em 1139 e a expansão para o sul como parte da Reconquista deu-se a difusão da língua pelas terras conquistadas e mais tarde, com as descobertas portuguesas, para o Brasil, África e outras partes do mundo.', 'S');";
        stricptsDados.add(verificaDados);
        verificaDados = new VerificaDados();
        verificaDados.verificacao = "SELECT codAreaConhecimento FROM AreaConhecimento WHERE nome = 'Matemática'";
        verificaDados.sql = "INSERT INTO AreaConhecimento (nome, descricao, areaPadrao) " +
                "VALUES ('Matemática', 'A matemática é a ciência do raciocínio lógico e abstrato, que estuda quantidades, medidas, espaços, estruturas, variações e estatísticas.', 'S');";
        stricptsDados.add(verificaDados);
        verificaDados = new VerificaDados();
        verificaDados.verificacao = "SELECT codAreaConhecimento FROM AreaConhecimento WHERE nome = 'História'";
        // The backslash escapes are Java's, so SQL receives plain double quotes inside the
        // single-quoted text.
        verificaDados.sql = "INSERT INTO AreaConhecimento (nome, descricao, areaPadrao) " +
                "VALUES ('História', 'História é a ciência que estuda o ser humano e sua ação no tempo e no espaço concomitantemente à análise de processos e eventos ocorridos no passado. O termo \"História\" também pode significar toda a informação do passado arquivada em todas as línguas por todo o mundo, por intermédio de registos históricos.', 'S');";
        stricptsDados.add(verificaDados);
        verificaDados = new VerificaDados();
        verificaDados.verificacao = "SELECT codAreaConhecimento FROM AreaConhecimento WHERE nome = 'Geografia'";
        verificaDados.sql = "INSERT INTO AreaConhecimento (nome, descricao, areaPadrao) " +
                "VALUES ('Geografia', 'A Geografia é a ciência que estuda o conjunto de fenómenos naturais e humanos, os quais são aspectos da superfície da Terra, considerada na sua distribuição e relações recíprocas.', 'S');";
        stricptsDados.add(verificaDados);
        verificaDados = new VerificaDados();
        verificaDados.verificacao = "SELECT codAreaConhecimento FROM AreaConhecimento WHERE nome = 'Biologia'";
        verificaDados.sql = "INSERT INTO AreaConhecimento (nome, descricao, areaPadrao) " +
                "VALUES ('Biologia', 'Biologia é a ciência que estuda os seres vivos. Debruça a origem, evolução e o funcionamento dinâmico dos organismos desde uma escala molecular subcelular até o nível populacional e interacional, tanto intraespecífica quanto interespecificamente, bem como a interação da vida com seu ambiente físico-químico.', 'S');";
        stricptsDados.add(verificaDados);
        verificaDados = new VerificaDados();
        verificaDados.verificacao = "SELECT codAreaConhecimento FROM AreaConhecimento WHERE nome = 'Química'";
        verificaDados.sql = "INSERT INTO AreaConhecimento (nome, descricao, areaPadrao) " +
                "VALUES ('Química', 'Química é a ciência que estuda a composição, estrutura, propriedades da matéria, as mudanças sofridas por ela durante as reações químicas e a sua relação com a energia. O desenvolvimento desta ciência teve como base as observações de experimentos, sendo portanto, considerada uma ciência experimental.', 'S');";
        stricptsDados.add(verificaDados);
        verificaDados = new VerificaDados();
        verificaDados.verificacao = "SELECT codAreaConhecimento FROM AreaConhecimento WHERE nome = 'Física'";
        verificaDados.sql = "INSERT INTO AreaConhecimento (nome, descricao, areaPadrao) " +
                "VALUES ('Física', 'Física é a ciência que estuda a natureza e seus fenômenos em seus aspectos mais gerais. Analisa suas relações e propriedades, além de descrever e explicar a maior parte de suas consequências. Busca a compreensão científica dos comportamentos naturais e gerais do mundo em nosso torno, desde as partículas elementares até o universo como um todo.', 'S');";
        stricptsDados.add(verificaDados);
        verificaDados = new VerificaDados();
        verificaDados.verificacao = "SELECT codAreaConhecimento FROM AreaConhecimento WHERE nome = 'Literatura'";
        verificaDados.sql = "INSERT INTO AreaConhecimento (nome, descricao, areaPadrao) " +
                "VALUES ('Literatura', 'A Literatura é a arte de compor e expor escritos artísticos, em prosa ou em verso, de acordo com princípios teóricos e práticos; o exercício dessa arte ou da eloquência e poesia.', 'S');";
        stricptsDados.add(verificaDados);
        return stricptsDados;
    }
}
