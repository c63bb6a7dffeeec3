/*
 * Keeps a ten-entry table of scores and names in descending order and stores it with SingleItemDB
 * under "HighScores". loadHighScores decodes the stored bytes and falls back to an all-zero table
 * with "-" names if decoding fails. setHighScore inserts an entry and saves the table straight
 * away. The stored layout is ten ints followed by ten names, each written as chars and ended by
 * ';'.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class HighScores {
    public static final int NUM_SCORES = 10;
    private int[] scores = new int[NUM_SCORES];
    private String[] names = new String[NUM_SCORES];


    /**
     * Fills every slot that the given arrays cannot supply with 0 and "-", so passing nulls yields
     * the default table.
     */
    private HighScores(int[] scores, String[] names)
    {
        for (int i = 0; i < NUM_SCORES; i++)
        {
            if (scores == null || names == null || i >= scores.length || i >= names.length)
            {
                this.scores[i] = 0;
                this.names[i] = "-";
            }
            else
            {
                this.scores[i] = scores[i];
                this.names[i] = names[i];
            }
        }
    }

    /**
     * Any exception, such as one caused by missing or truncated data, makes this return null,
     * which loadHighScores then replaces with the default table.
     */
    private static HighScores fromBytes(byte[] data)
    {
        try
        {
            ByteArrayInputStream baInStream = new ByteArrayInputStream(data);
            DataInputStream in = new DataInputStream(baInStream);

            int[] scores = new int[NUM_SCORES];
            String[] names = new String[NUM_SCORES];

            StringBuffer sb = new StringBuffer();
            char c;

            for (int i = 0; i < NUM_SCORES; i++)
            {
                scores[i] = in.readInt();
            }

            for (int i = 0; i < NUM_SCORES; i++)
            {
                // The one buffer is reused for every name and is emptied before each one.
                sb.delete(0, sb.length());
                while ((c = in.readChar()) != ';')
                {
                    sb.append(c);
                }
                names[i] = sb.toString();
                if (names[i].length() > 10)
                {
                	names[i] = names[i].substring(0, 10);
                }
            }

            in.close();
            baInStream.close();
            return new HighScores(scores, names);
        }
        catch (Exception e)
        { return null;
        }
    }

    /**
     * Ten default names take 40 bytes of ints plus 10 times 4 bytes ("-;" at two bytes per char),
     * 80 bytes in all.
     */
    private byte[] toBytes()
    {
        try
        {
            ByteArrayOutputStream baOutStream = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(baOutStream);

            for (int i = 0; i < NUM_SCORES; i++)
            {
                out.writeInt(scores[i]);
            }

            for (int i = 0; i < NUM_SCORES; i++)
            {
                out.writeChars(names[i] + ';');
            }

            out.close();
            byte[] data = baOutStream.toByteArray();
            baOutStream.close();

            return data;
        }
        catch (IOException ioe)
        {
        }
        return null;
    }

    public int getScore(int index)
    {
        return index < 0 || index >= NUM_SCORES ? -1 : scores[index];
    }

    public String getName(int index)
    {
        return index < 0 || index >= NUM_SCORES ? "" : names[index];
    }

    // checks if the score is high enough for the table
    public boolean isHighScore(int score)
    {
        // The last slot holds the lowest score, and the comparison is strict, so a score equal to
        // tenth place does not qualify.
        return score > scores[NUM_SCORES - 1];
    }


    public boolean setHighScore(int score, String name)
    {
        if (!isHighScore(score))
        {
            return false;
        }

        int i = NUM_SCORES - 1;

        // Walks upward past entries less than or equal to the new score, so it lands above equal
        // scores. With [50,40,30,...] and a score of 40, i stops at 1, and the old tenth entry is
        // shifted off the end.
        while (i > 0 && scores[i - 1] <= score)
        {
            --i;
        }

        for (int j = NUM_SCORES - 1; j > i; --j)
        {
            scores[j] = scores[j - 1];
            names[j] = names[j - 1];
        }

        scores[i] = score;
        names[i] = name;

        saveHighScores(this);

        return true;
    }

    public static void resetHighScores()
    {
        // After this delete, the next loadHighScores returns the default table.
        SingleItemDB.delete("HighScores");
    }

    public static HighScores loadHighScores()
    {
        HighScores hs = fromBytes(SingleItemDB.load("HighScores"));

        if (hs == null)
        {
            hs = new HighScores(null, null);
        }

        return hs;
    }

    public static boolean saveHighScores(HighScores hs)
    {
        byte[] data = hs.toBytes();
        // If encoding failed, nothing is written and this returns false.
        return data == null ? false : SingleItemDB.save("HighScores", data);
    }
}
