/*
 * The user's standing in an assessment once an attempt is finished: the last attempt, the tries
 * left and when the next one may start ("yyyy-MM-dd HH:mm:ss").
 */
package ve.org.sim.teachlrapp.model.entities;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Holds the result of finishing an assessment attempt. lastAttempt holds the scores and
 * per-question results, while attemptsLeft and nextAttemptAt govern retries. nextAttemptAt stays
 * as text, and getNextAttemptDate parses it anew on each call.
 */
public class AssessmentUser implements Serializable {
    private Attempt lastAttempt;
    private Integer attemptsLeft;
    private String nextAttemptAt;

    public Attempt getLastAttempt() { return lastAttempt; }
    /**
     * Exposes the boxed count as Number, so it is null when the reply had no value.
     */
    public Number getAttemptsLeft() { return attemptsLeft; }
    public String getNextAttemptAt() { return nextAttemptAt; }

    public Date getNextAttemptDate() {
        try {
            // No time zone is set, so the text is read in the device's default zone, unlike
            // Assignment's UTC due date. A malformed string gives null, just as a missing one
            // does.
            return nextAttemptAt == null ? null : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(nextAttemptAt);
        } catch (Exception e) {
            return null;
        }
    }

    public static class Attempt implements Serializable {
        private boolean approved;
        private double score;
        private double maxScore;
        private int percentage;
        private int correctAnswers;
        private int totalAnswers;
        private int pendingQuestions;
        private int pendingReviews;
        private ApprovalCriteria approvalCriteria;
        /**
         * Each result is left as an untyped map of key to value.
         */
        private List<Map<String, Object>> questionResults;

        public boolean isApproved() { return approved; }
        public double getScore() { return score; }
        public double getMaxScore() { return maxScore; }
        public int getPercentage() { return percentage; }
        public int getCorrectAnswers() { return correctAnswers; }
        public int getTotalAnswers() { return totalAnswers; }
        public int getPendingQuestions() { return pendingQuestions; }
        public int getPendingReviews() { return pendingReviews; }
        /**
         * This never returns null: a missing criteria object yields a fresh one whose minimumScore
         * is 0.
         */
        public ApprovalCriteria getApprovalCriteria() { return approvalCriteria == null ? new ApprovalCriteria() : approvalCriteria; }
        public List<Map<String, Object>> getQuestionResults() { return questionResults; }
    }

    public static class ApprovalCriteria implements Serializable {
        private int minimumScore;

        public int getMinimumScore() { return minimumScore; }
    }
}
