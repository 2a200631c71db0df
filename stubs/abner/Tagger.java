/*
 * Stand-in for ABNER's Tagger, which no package registry serves. It hands the work to MALLET: the
 * model file is a cc.mallet.fst.CRF as written by cc.mallet.fst.SimpleTagger --train true
 * --model-file F, each token its own only feature.
 */
package abner;

import cc.mallet.fst.CRF;
import cc.mallet.types.Instance;
import cc.mallet.types.Sequence;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;

public class Tagger
{
    private CRF crf;

    public Tagger(File modelFile)
    {
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(modelFile)))
        {
            crf = (CRF) in.readObject();
        } catch (IOException | ClassNotFoundException ex)
        {
            throw new IllegalArgumentException(ex);
        }
        crf.getInputPipe().setTargetProcessing(false);
    }

    // Only false is passed: the text is tokens split by spaces already.
    public void setTokenization(boolean tokenize)
    {
    }

    // Returns "token|TAG token|TAG ..."
    public String tagABNER(String text)
    {
        // This stub always splits on spaces and ignores setTokenization, whereas ABNER tokenizes
        // the text itself unless that is set false.
        String[] tokens = text.trim().split(" +");
        Instance instance = crf.getInputPipe().instanceFrom(new Instance(String.join("\n", tokens), null, null, null));
        Sequence<?> tags = crf.transduce((Sequence<?>) instance.getData());
        StringBuilder tagged = new StringBuilder();
        for (int i = 0; i < tokens.length; i++)
        {
            tagged.append(tokens[i]).append('|').append(tags.get(i)).append(' ');
        }
        return tagged.toString().trim();
    }
}
