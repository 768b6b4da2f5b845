/*
 * A quiz event carrying a score achieved, the total marks and a percentage, with equality, hashing
 * and text based on those three values only.
 */
package app.quiz.events;

public final class SubmitClickEvent extends QuizEvent
{
    public final double percentage;
    public final int totalMarks;
    public final double totalScoreAchieved;

    /**
     * Argument order is marks, score, percentage, which differs from the score, marks, percentage
     * order used by equals, hashCode and toString.
     */
    public SubmitClickEvent(int i, double d, double d1)
    {
        super(false, "");
        totalScoreAchieved = d;
        totalMarks = i;
        percentage = d1;
    }

    public final boolean equals(Object obj)
    {
        if (this == obj)
        {
            return true;
        }
        if (!(obj instanceof SubmitClickEvent))
        {
            return false;
        }
        obj = (SubmitClickEvent)obj;
        // Double.compare treats NaN as equal to NaN and tells 0.0 from -0.0, unlike ==.
        if (Double.compare(totalScoreAchieved, ((SubmitClickEvent) (obj)).totalScoreAchieved) != 0)
        {
            return false;
        }
        if (totalMarks != ((SubmitClickEvent) (obj)).totalMarks)
        {
            return false;
        }
        return Double.compare(percentage, ((SubmitClickEvent) (obj)).percentage) == 0;
    }

    public final int hashCode()
    {
        // Folds score, then marks, then percentage with factor 31; for example score 0.0, marks 2
        // and percentage 0.0 give (0*31+2)*31+0 = 62.
        return Double.hashCode(percentage) + (Double.hashCode(totalScoreAchieved) * 31 + totalMarks) * 31;
    }

    public final String toString()
    {
        // Example output: SubmitClick(totalScoreAchieved=7.5, totalMarks=10, percentage=75.0).
        StringBuilder stringbuilder = new StringBuilder("SubmitClick(totalScoreAchieved=");
        stringbuilder.append(totalScoreAchieved);
        stringbuilder.append(", totalMarks=");
        stringbuilder.append(totalMarks);
        stringbuilder.append(", percentage=");
        stringbuilder.append(percentage);
        stringbuilder.append(")");
        return stringbuilder.toString();
    }
}
