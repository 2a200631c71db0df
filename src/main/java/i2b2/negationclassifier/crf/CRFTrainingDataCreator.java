package i2b2.negationclassifier.crf;

public class CRFTrainingDataCreator
{
    public enum MarkupType
    {
        CUE
    }

    /**
     * Sets every punctuation mark but the hyphen apart with single spaces, e.g. "DNA, (weakly)."
     * gives "DNA , ( weakly ) .".
     */
    public static String splitTermsByPunctuation(String text)
    {
        // The final collapse removes the doubled spaces left where two marks meet.
        return text.replaceAll("([\\p{Punct}&&[^-]])", " $1 ").trim().replaceAll("\\s+", " ");
    }
}
