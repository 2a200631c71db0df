/*
 * Builds the feature line for a scope CRF: each word of a sentence becomes its POS tag unless it
 * is marked as a hedge cue, in which case it keeps the word or takes its cue tag. The constructor
 * picks the cue source, either a CRF model read through Tagger or a plain phrase list.
 * loadPosTagger must run before convertTextToPosAndCue, since the conversion tags every sentence
 * with posTagger.
 */
package i2b2.negationclassifier.crf;

import abner.Tagger;

import edu.stanford.nlp.ling.Sentence;
import edu.stanford.nlp.ling.TaggedWord;
import edu.stanford.nlp.tagger.maxent.MaxentTagger;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

public class PosTaggedTrainingDataWriter
{
    public enum ModelType
    {
        CRF,
        BASELINE
    }

    /**
     * Labels that mark a cue's first word and its following words; cue CRF output is matched
     * against them.
     */
    private String beginTag;
    private String insideTag;
    private boolean replaceCueWords;
    /**
     * Set only for the CRF model type; cuePhrases is set only for BASELINE, and each null one is
     * skipped during conversion.
     */
    private Tagger cueTagger;
    private List<String> cuePhrases;
    private MaxentTagger posTagger;

    // BASELINE: cueModelFile lists cue phrases, one a line, found as whole words ignoring case.
    public PosTaggedTrainingDataWriter(String annotationType, CRFTrainingDataCreator.MarkupType markupType, String cueModelFile, String beginTag, String insideTag, ModelType modelType, boolean replaceCueWords)
    {
        this.beginTag = beginTag;
        this.insideTag = insideTag;
        this.replaceCueWords = replaceCueWords;
        try
        {
            if (modelType == ModelType.CRF)
            {
                cueTagger = new Tagger(new File(cueModelFile));
                cueTagger.setTokenization(false);
            } else
            {
                cuePhrases = Files.readAllLines(new File(cueModelFile).toPath());
            }
        } catch (IOException ex)
        {
            throw new IllegalArgumentException(ex);
        }
    }

    public void loadPosTagger(String taggerFile)
    {
        try
        {
            posTagger = new MaxentTagger(taggerFile);
        } catch (IOException | ClassNotFoundException ex)
        {
            throw new IllegalArgumentException(ex);
        }
    }

    // A cue word becomes its cue tag or stays; any other word becomes its POS tag.
    public String convertTextToPosAndCue(String text, boolean tokenized)
    {
        String[] words = (tokenized ? text.trim() : CRFTrainingDataCreator.splitTermsByPunctuation(text)).split(" +");
        String[] cueTags = new String[words.length];
        if (cueTagger != null)
        {
            // The tagger returns one "token|TAG" pair per word, and the tag is read after the last
            // '|' so a token holding '|' still parses.
            String[] tagged = cueTagger.tagABNER(String.join(" ", words)).split(" ");
            for (int i = 0; i < words.length; i++)
            {
                String tag = tagged[i].substring(tagged[i].lastIndexOf('|') + 1);
                // Any other label, such as "O", leaves the slot null, meaning "not a cue".
                cueTags[i] = tag.equals(beginTag) || tag.equals(insideTag) ? tag : null;
            }
        }
        // Each start word is compared with every phrase, ignoring case, over exactly as many words
        // as the phrase has, so only whole words match; a matched span is filled with insideTag
        // and its first word then set to beginTag.
        for (int i = 0; cuePhrases != null && i < words.length; i++)
        {
            for (String phrase : cuePhrases)
            {
                int length = phrase.split(" ").length;
                // The null check keeps a position already covered by an earlier match from
                // starting another one, so the first phrase to match wins.
                if (cueTags[i] == null && i + length <= words.length
                        && phrase.equalsIgnoreCase(String.join(" ", Arrays.copyOfRange(words, i, i + length))))
                {
                    Arrays.fill(cueTags, i, i + length, insideTag);
                    cueTags[i] = beginTag;
                }
            }
        }
        List<TaggedWord> posTags = posTagger.tagSentence(Sentence.toWordList(words));
        StringBuilder converted = new StringBuilder();
        for (int i = 0; i < words.length; i++)
        {
            // The POS tagger sees all the words, including the cues, so posTags.get(i) lines up
            // with words[i].
            converted.append(cueTags[i] == null ? posTags.get(i).tag() : replaceCueWords ? cueTags[i] : words[i]).append(' ');
        }
        return converted.toString().trim();
    }
}
