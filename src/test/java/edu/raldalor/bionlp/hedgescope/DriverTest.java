/*
 * Tests Driver from end to end: each test runs it on one sentence with a feature set and a
 * sentence type, then reads the tagged line it prints. One more test pins down how Driver maps
 * sentence types and feature sets to suffixes and cue model names.
 */
package edu.raldalor.bionlp.hedgescope;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import i2b2.negationclassifier.crf.CRFTrainingDataCreator;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

// Runs in target/, beside the tagger and the models that the build puts there.
public class DriverTest
{
    /**
     * System.out is swapped for a buffer and put back in finally, so a failing run does not leave
     * the stream captured.
     */
    private static void assertScope(String featureSet, String sentence, String sentenceType, String cue)
    {
        PrintStream out = System.out;
        PrintStream err = System.err;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buffer, true));
        try
        {
            Driver.main(new String[] {featureSet, sentence, sentenceType});
        } finally
        {
            System.setOut(out);
            System.setErr(err);
        }
        // The greedy dot-all pattern removes everything up to the last newline, so "log\nthe|O
        // may|B-S" leaves "the|O may|B-S".
        String tagged = buffer.toString().trim().replaceAll("(?s).*\n", "");
        // Stripping the scope labels must give back the punctuation-split sentence, so Driver may
        // add labels but must not change, drop or reorder tokens.
        assertEquals(CRFTrainingDataCreator.splitTermsByPunctuation(sentence), tagged.replaceAll("\\|(B-S|I-S|O)( |$)", "$2"));
        // The cue must open the scope with B-S, with spaces on both sides, so it is neither the
        // first nor the last token.
        assertTrue(tagged, tagged.contains(" " + cue + "|B-S "));
    }

    @Test
    public void words()
    {
        assertScope("words", "The infiltrate may represent edema.", "clinical", "may");
    }

    @Test
    public void posWordsCrf()
    {
        assertScope("pos_words_crf", "These data suggest that p53 may regulate apoptosis.", "biological", "suggest");
    }

    @Test
    public void posWordsRegex()
    {
        assertScope("pos_words_regex", "Pulmonary embolism cannot be excluded.", "unknown", "cannot");
    }

    @Test
    public void posCueCrf()
    {
        assertScope("pos_cue_crf", "Pulmonary embolism cannot be excluded.", "clinical", "cannot");
    }

    @Test
    public void posCueRegex()
    {
        assertScope("pos_cue_regex", "These data suggest that p53 may regulate apoptosis.", "unknown", "suggest");
    }

    @Test
    public void namingRules()
    {
        assertEquals("biomed", Driver.getSuffix("BIOLOGICAL"));
        assertEquals("clinical", Driver.getSuffix("clinical"));
        assertEquals("both", Driver.getSuffix("unknown"));
        // The words feature set uses no cue model, so its cue file name is empty.
        assertEquals("", Driver.getCueDetectionFile("words", "both"));
        assertEquals("crf_cue_all_both.model", Driver.getCueDetectionFile("POS_CUE_CRF", "both"));
        assertEquals("baseline_cue_all_both.model", Driver.getCueDetectionFile("POS_Words_Regex", "both"));
    }
}
