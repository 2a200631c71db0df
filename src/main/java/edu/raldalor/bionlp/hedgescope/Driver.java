/*
 * Runs one hedge-scope tagging from the command line. The three arguments name a feature set, give
 * a sentence and name a sentence type. From these the static helpers derive the feature-set enum,
 * a model suffix, a scope model name and a cue model name. main then builds a HedgeTagger,
 * words-only when no cue model is named and with cue and POS models otherwise, and prints the
 * trimmed result. The helpers share no state, compare names ignoring case, and fall back to the
 * words setup on a name they do not know.
 */
package edu.raldalor.bionlp.hedgescope;

import java.io.UnsupportedEncodingException;
import java.util.logging.Level;
import java.util.logging.Logger;

public class Driver
{

    /**
     * Maps the first argument onto the feature-set enum; any name outside the five listed, for
     * example "Words2", yields Words, which matches the fallback model chosen in getModelName.
     */
    public static HedgeTagger.HedgeDetectionFeatureSet getAlgorithmName(String algorithm)
    {
        if (algorithm.equalsIgnoreCase("words"))
        {
            return HedgeTagger.HedgeDetectionFeatureSet.Words;
        } else if (algorithm.equalsIgnoreCase("pos_words_crf"))
        {
            return HedgeTagger.HedgeDetectionFeatureSet.POS_Words_CRF;
        } else if (algorithm.equalsIgnoreCase("pos_words_regex"))
        {
            return HedgeTagger.HedgeDetectionFeatureSet.POS_Words_Regex;
        } else if (algorithm.equalsIgnoreCase("pos_cue_crf"))
        {
            return HedgeTagger.HedgeDetectionFeatureSet.POS_CUE_CRF;
        } else if (algorithm.equalsIgnoreCase("pos_cue_regex"))
        {
            return HedgeTagger.HedgeDetectionFeatureSet.POS_CUE_Regex;
        } else
        {
            return HedgeTagger.HedgeDetectionFeatureSet.Words;
        }
    }

    /**
     * Because the literal is the receiver, a null type also reaches the final branch, so
     * "unknown", "", null or any other value gives "both".
     */
    public static String getSuffix(String sentenceType)
    {
        if ("clinical".equalsIgnoreCase(sentenceType))
        {
            return "clinical";
        } else if ("biological".equalsIgnoreCase(sentenceType))
        {
            return "biomed";
        } else
        {
            return "both";
        }
    }

    /**
     * Joins the scope model prefix for the feature set with the suffix; for example "POS_CUE_CRF"
     * with suffix "clinical" gives "crf_scope_cue_crf_all_clinical.model", and an unknown name
     * gets the words model.
     */
    public static String getModelName(String algorithm, String suffix)
    {
        if (algorithm.equalsIgnoreCase("words"))
        {
            return "crf_scope_words_all_" + suffix + ".model";
        } else if (algorithm.equalsIgnoreCase("pos_words_crf"))
        {
            return "crf_scope_words_crf_all_" + suffix + ".model";
        } else if (algorithm.equalsIgnoreCase("pos_words_regex"))
        {
            return "crf_scope_words_regex_all_" + suffix + ".model";
        } else if (algorithm.equalsIgnoreCase("pos_cue_crf"))
        {
            return "crf_scope_cue_crf_all_" + suffix + ".model";
        } else if (algorithm.equalsIgnoreCase("pos_cue_regex"))
        {
            return "crf_scope_cue_regex_all_" + suffix + ".model";
        } else
        {
            return "crf_scope_words_all_" + suffix + ".model";
        }
    }

    /**
     * Only the suffix of the name picks the cue model, ignoring case like getAlgorithmName. An
     * empty result makes main build a words-only tagger.
     */
    public static String getCueDetectionFile(String algorithm, String suffix)
    {
        if (algorithm.toLowerCase().endsWith("crf"))
        {
            return "crf_cue_all_" + suffix + ".model";
        } else if (algorithm.toLowerCase().endsWith("regex"))
        {
            return "baseline_cue_all_" + suffix + ".model";
        } else
        {
            return "";
        }
    }
    
    public static void printUsage()
    {
        System.out.println("Usage: java -jar feature_set sentence_in_quotes sentence_type");
        System.out.println("  where feature_set can be\n"
        		+ "    words\n"
        		+ "    pos_words_crf\n"
        		+ "    pos_words_regex\n"
        		+ "    pos_cue_crf\n"
        		+ "    pos_cue_regex\n"
        		+ "  where sentence_type can be\n    biological\n    clinical\n    unknown\n"
        		+ "For more information, please read the readme.txt");
    }
    
    
    /**
     * @param args the command line arguments
     */
    public static void main(String[] args)
    {
        try
        {
            // Sends error output to standard output, so library messages and the result share one
            // stream.
            System.setErr(System.out);
            // Help is checked before the count check so that a lone "help" exits with status 0
            // instead of 1.
            if(args.length == 1 && args[0].equalsIgnoreCase("help"))
            {
            	printUsage();
            	System.exit(0);
            }
            
            // Exactly three arguments are required; the single-argument help above exits first.
            if (args.length != 3 )
            {
            	printUsage();
                System.exit(1);
            }
            
            
            String algorithm = args[0];

            // For example "pos_words_regex" with type "biological" gives POS_Words_Regex, suffix
            // "biomed", scope model "crf_scope_words_regex_all_biomed.model" and cue model
            // "baseline_cue_all_biomed.model".
            HedgeTagger.HedgeDetectionFeatureSet algorithmName = getAlgorithmName(algorithm);

            String suffix = getSuffix(args[2]);

            String modelFileName = getModelName(algorithm, suffix);
            String cueDetectionFile = getCueDetectionFile(algorithm, suffix);
            /**
             * Input the sentence in ASCII format
             */
            String sentence = args[1];

            HedgeTagger ht;
            // With an empty prefix the scope model, opened through a relative File, resolves
            // against the current working directory.
            String baseDir = "";
            if (cueDetectionFile.isEmpty())
            {
                ht = new HedgeTagger(baseDir + modelFileName);
            } else
            {
                // The last argument names the POS tagger model, which HedgeTagger loads once while
                // it is being constructed.
                ht = new HedgeTagger(algorithmName, baseDir + modelFileName, baseDir + cueDetectionFile, "left3words-wsj-0-18.tagger");
            }

            // Encoding to US-ASCII turns each character outside ASCII into '?', and the bytes are
            // then decoded again with the platform charset before tagging.
            sentence = new String(sentence.getBytes("US-ASCII"));
            System.out.println(ht.tagHedgeScope(sentence).trim());
        } catch (UnsupportedEncodingException ex)
        {
            // The only checked failure here is an unsupported charset name, which US-ASCII never
            // is, since every Java platform must support it.
            Logger.getLogger(Driver.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
}
