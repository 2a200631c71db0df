/*
 * Tags the hedge scope of one sentence with a CRF model. For the Words feature set it tags the
 * punctuation-split words directly. For the POS feature sets it tags a POS and cue rewrite of
 * those words and then moves the tags back onto the original words. The one-argument constructor
 * sets up only the words path, while the four-argument one also builds the converter the other
 * path needs and loads its POS tagger.
 */
package edu.raldalor.bionlp.hedgescope;

import abner.Tagger;

import i2b2.negationclassifier.crf.CRFTrainingDataCreator;
import i2b2.negationclassifier.crf.PosTaggedTrainingDataWriter;

import java.io.File;

public class HedgeTagger
{
    public enum HedgeDetectionFeatureSet 
    {
        Words,
        POS_Words_CRF,
        POS_Words_Regex,
        POS_CUE_CRF,
        POS_CUE_Regex
    }
    

    /**
     * Chooses the branch in tagHedgeScope; only the four-argument constructor can set a value
     * other than Words.
     */
    private HedgeDetectionFeatureSet hedgeDetectionFeatureSet;
    private Tagger tagger;
    /**
     * Left null by the one-argument constructor; that constructor also sets Words, whose branch
     * never reads this field.
     */
    private PosTaggedTrainingDataWriter textConvertor;

    public HedgeTagger(String trainedModelFile)
    {
        hedgeDetectionFeatureSet = HedgeDetectionFeatureSet.Words;
        tagger = new Tagger(new File(trainedModelFile));
        tagger.setTokenization(false);
    }

    public HedgeTagger(HedgeDetectionFeatureSet hedgeDetectionFeatureSet, String trainedModelFile, String cueTaggingModel, String grammerFile)
    {
        this.hedgeDetectionFeatureSet = hedgeDetectionFeatureSet;
        tagger = new Tagger(new File(trainedModelFile));
        tagger.setTokenization(false);
        
        PosTaggedTrainingDataWriter.ModelType modelType;
        boolean replaceCueWords;
        // The cue variants set replaceCueWords and the CRF variants pick the CRF model type; any
        // other value, Words included, gets BASELINE without replacement.
        if(this.hedgeDetectionFeatureSet == HedgeDetectionFeatureSet.POS_CUE_CRF ) 
        {            
            modelType = PosTaggedTrainingDataWriter.ModelType.CRF;
            replaceCueWords = true;
        }
        else
        if(this.hedgeDetectionFeatureSet == HedgeDetectionFeatureSet.POS_CUE_Regex ) 
        {            
            modelType = PosTaggedTrainingDataWriter.ModelType.BASELINE;
            replaceCueWords = true;
        }
        else
        if(this.hedgeDetectionFeatureSet == HedgeDetectionFeatureSet.POS_Words_CRF )
        {
            modelType = PosTaggedTrainingDataWriter.ModelType.CRF;
            replaceCueWords = false;
        }
        else
        {
            modelType = PosTaggedTrainingDataWriter.ModelType.BASELINE;
            replaceCueWords = false;
        }
        textConvertor = new PosTaggedTrainingDataWriter("speculation", CRFTrainingDataCreator.MarkupType.CUE, cueTaggingModel, "B-C", "I-C", modelType,  replaceCueWords);
        textConvertor.loadPosTagger(grammerFile);
    }

    public String tagHedgeScope(String sentence)
    {
        String taggedSentence;
        // Splitting here, before either branch, means the word split below and the converted text
        // start from the same tokens.
        sentence = CRFTrainingDataCreator.splitTermsByPunctuation(sentence);
        if (hedgeDetectionFeatureSet == HedgeDetectionFeatureSet.Words)
        {
            taggedSentence = tagger.tagABNER(sentence);
        } else
        {
            String posAndCueMarked = textConvertor.convertTextToPosAndCue(sentence, true);
            String posTaggedSentence = tagger.tagABNER(posAndCueMarked);
            String[] posAndNegTag;
            StringBuffer retStr = new StringBuffer();
			// Both strings are split on runs of spaces and paired by position; if the counts
			// differ, the words past the shorter length are dropped.
			String[] punctuationSplitSentenceWords = sentence.split(" +");
			String[] posTaggedSentenceWords = posTaggedSentence.split(" +");
			int min = Math.min(punctuationSplitSentenceWords.length,posTaggedSentenceWords.length);
            // Pair each original word with the scope tag from the POS-based tagging
            for (int i=0; i< min; i++)
            {
                // The second '|'-separated field of each tagged token is kept as its tag; for a
                // tagged token "x|T" the output gets the original word, then "|T" and a space.
                posAndNegTag = posTaggedSentenceWords[i].split("\\|");
                retStr.append(punctuationSplitSentenceWords[i]).append("|").append(posAndNegTag[1]).append(" ");
                
            }
            taggedSentence = retStr.toString().trim();
        }
        return taggedSentence;
    }
    

}
