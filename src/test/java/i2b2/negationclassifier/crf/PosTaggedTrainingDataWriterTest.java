/*
 * Tests punctuation splitting and both ways of finding cues, with the POS tagger and the biomed
 * cue CRF read from the working directory. convert builds a writer that labels cues B-C and I-C
 * and treats its text as already tokenized.
 */
package i2b2.negationclassifier.crf;

import static org.junit.Assert.assertEquals;

import i2b2.negationclassifier.crf.PosTaggedTrainingDataWriter.ModelType;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class PosTaggedTrainingDataWriterTest
{
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private static String convert(String cueModelFile, ModelType modelType, boolean replaceCueWords, String text)
    {
        PosTaggedTrainingDataWriter writer = new PosTaggedTrainingDataWriter("speculation", CRFTrainingDataCreator.MarkupType.CUE, cueModelFile, "B-C", "I-C", modelType, replaceCueWords);
        writer.loadPosTagger("left3words-wsj-0-18.tagger");
        return writer.convertTextToPosAndCue(text, true);
    }

    @Test
    public void punctuationButTheHyphenIsSetApart()
    {
        assertEquals("IL-2 binds DNA , ( weakly ) .", CRFTrainingDataCreator.splitTermsByPunctuation(" IL-2 binds DNA, (weakly). "));
    }

    @Test
    public void cueWordsAreKeptOrReplaced()
    {
        String text = "These data suggest that p53 binds DNA .";
        // The same cue model yields the same cues; only replaceCueWords decides whether "suggest"
        // stays as a word or becomes B-C.
        assertEquals("DT NNS suggest IN NN VBZ NNP .", convert("crf_cue_all_biomed.model", ModelType.CRF, false, text));
        assertEquals("DT NNS B-C IN NN VBZ NNP .", convert("crf_cue_all_biomed.model", ModelType.CRF, true, text));
    }

    @Test
    public void baselineCuePhrasesMatchWholeWordsIgnoringCase() throws Exception
    {
        File cues = folder.newFile();
        Files.write(cues.toPath(), Arrays.asList("cannot be excluded", "may"));
        // "Cannot be excluded" matches despite its capital letter, while the closing "cannot be"
        // leaves only two words for a three-word phrase, so it keeps its POS tags; "may" never
        // occurs.
        assertEquals("NNP B-C I-C I-C : PRP NN VB", convert(cues.getPath(), ModelType.BASELINE, true, "Edema Cannot be excluded ; it cannot be"));
    }
}
