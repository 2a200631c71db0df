/*
 * Trains hedge models for the biomed corpus, the clinical corpus and the two joined, saving each
 * set under its suffix in the output directory. For each corpus, train turns every annotated line
 * into plain words, a cue tag line and a scope tag line, and collects the starred cue phrases. It
 * then trains a cue CRF, writes the phrase list, and trains scope CRFs on the plain words and on
 * four POS-based feature lines. trainCrf hands each set to MALLET's SimpleTagger.
 */
package edu.raldalor.bionlp.hedgescope;

import cc.mallet.fst.SimpleTagger;

import i2b2.negationclassifier.crf.CRFTrainingDataCreator;
import i2b2.negationclassifier.crf.PosTaggedTrainingDataWriter;
import i2b2.negationclassifier.crf.PosTaggedTrainingDataWriter.ModelType;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Trains the models that Driver reads into args[1] from biomed.txt and clinical.txt in args[0]:
 * one tokenized sentence a line, its hedge scope in "[ ]", each cue word starred.
 */
public class ModelTrainer
{
    /**
     * args[0] is the folder holding the corpora and args[1] the folder the models go into; the
     * "both" models see the biomed lines and then the clinical lines.
     */
    public static void main(String[] args) throws Exception
    {
        List<String> both = new ArrayList<>();
        for (String suffix : new String[] {"biomed", "clinical"})
        {
            List<String> corpus = Files.readAllLines(Paths.get(args[0], suffix + ".txt"));
            train(corpus, args[1] + "/", suffix);
            both.addAll(corpus);
        }
        train(both, args[1] + "/", "both");
    }

    private static void train(List<String> corpus, String outDir, String suffix) throws Exception
    {
        List<String> words = new ArrayList<>();
        List<String> cueTags = new ArrayList<>();
        List<String> scopeTags = new ArrayList<>();
        TreeSet<String> cuePhrases = new TreeSet<>();
        for (String line : corpus)
        {
            String cues = "";
            String scope = "";
            String cueTag = "O";
            String scopeTag = "O";
            // Bracket tokens change only the scope state and get no tag, so the tags line up with
            // the words once brackets and stars are stripped: "[ it *may be ]" gives cues "O B-C
            // O" and scope "B-S I-S I-S".
            for (String token : line.trim().split(" +"))
            {
                if (token.equals("[") || token.equals("]"))
                {
                    scopeTag = token.equals("[") ? "B-S" : "O";
                    continue;
                }
                // A starred token after an unstarred one opens a cue with B-C, and each further
                // starred token in a row continues it with I-C.
                cueTag = !token.startsWith("*") ? "O" : cueTag.equals("O") ? "B-C" : "I-C";
                cues += cueTag + " ";
                scope += scopeTag + " ";
                scopeTag = scopeTag.equals("O") ? "O" : "I-S";
            }
            words.add(line.replaceAll("[\\[\\]*]", "").trim());
            cueTags.add(cues);
            scopeTags.add(scope);
            // A run of adjacent starred tokens is one phrase, so "*cannot *be *excluded" is stored
            // as "cannot be excluded".
            Matcher cue = Pattern.compile("\\*\\S+( \\*\\S+)*").matcher(line);
            while (cue.find())
            {
                cuePhrases.add(cue.group().replace("*", "").toLowerCase());
            }
        }
        trainCrf(outDir + Driver.getCueDetectionFile("crf", suffix), words, cueTags);
        // The TreeSet writes the phrases lowercased, sorted and without duplicates, one per line,
        // which is the list format the BASELINE writer reads.
        Files.write(Paths.get(outDir + Driver.getCueDetectionFile("regex", suffix)), cuePhrases);
        trainCrf(outDir + Driver.getModelName("words", suffix), words, scopeTags);
        // The crf sets take cues from the CRF model and the regex sets from the phrase list;
        // pos_cue replaces cue words with their tags, while pos_words keeps the words.
        for (String featureSet : new String[] {"pos_words_crf", "pos_words_regex", "pos_cue_crf", "pos_cue_regex"})
        {
            PosTaggedTrainingDataWriter writer = new PosTaggedTrainingDataWriter("speculation", CRFTrainingDataCreator.MarkupType.CUE,
                    outDir + Driver.getCueDetectionFile(featureSet, suffix), "B-C", "I-C",
                    featureSet.endsWith("crf") ? ModelType.CRF : ModelType.BASELINE, featureSet.startsWith("pos_cue"));
            writer.loadPosTagger(outDir + "left3words-wsj-0-18.tagger");
            List<String> converted = new ArrayList<>();
            for (String sentence : words)
            {
                converted.add(writer.convertTextToPosAndCue(sentence, true));
            }
            trainCrf(outDir + Driver.getModelName(featureSet, suffix), converted, scopeTags);
        }
    }

    /**
     * Each sentence needs as many tags as tokens, or indexing tokenTags fails; a blank line ends
     * each sentence in the training file.
     */
    private static void trainCrf(String modelFile, List<String> sentences, List<String> tags) throws Exception
    {
        List<String> lines = new ArrayList<>();
        for (int i = 0; i < sentences.size(); i++)
        {
            String[] tokens = sentences.get(i).split(" +");
            String[] tokenTags = tags.get(i).split(" ");
            for (int j = 0; j < tokens.length; j++)
            {
                lines.add(tokens[j] + " " + tokenTags[j]);
            }
            lines.add("");
        }
        Files.write(Paths.get(modelFile + ".train"), lines);
        SimpleTagger.main(new String[] {"--train", "true", "--model-file", modelFile, modelFile + ".train"});
    }
}
