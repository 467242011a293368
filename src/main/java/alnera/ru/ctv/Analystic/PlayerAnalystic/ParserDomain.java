package alnera.ru.ctv.Analystic.PlayerAnalystic;

public class ParserDomain {
    public static String parseDomainOnUri(String componentesUri){
        try {
            String domen = componentesUri.split("://")[1];
            domen = domen.split("/")[0];
            return domen;
        } catch (Exception e){
            // A null URI or one without :// ends up here.
            return "Parse Uri Error";
        }
    }
}
