/*
 * An assessment lesson as the reassessment endpoint gives it: its settings and the user's
 * attempts so far.
 */
package ve.org.sim.teachlrapp.model.entities;

import java.io.Serializable;
import java.util.Date;

/**
 * Holds an assessment lesson as read-only data: the class has only getters, so its fields are set
 * by the JSON reader. settings carries the pass mark and time limit, and attemptsInfo carries the
 * tries and the last attempt, reusing AssessmentUser's Attempt.
 */
public class Assessment implements Serializable {
    private long id;
    private Settings settings;
    private AttemptsInfo attemptsInfo;
    private boolean hasAttempts;

    public long getId() { return id; }
    public Settings getSettings() { return settings; }
    public AttemptsInfo getAttemptsInfo() { return attemptsInfo; }
    public boolean getHasAttempts() { return hasAttempts; }

    public static class Settings implements Serializable {
        private int passingScore;
        private boolean hasTimeLimit;
        /** Seconds. */
        private int timeLimit;
        private boolean showResults;
        private boolean allowReview;

        public int getPassingScore() { return passingScore; }
        public boolean getHasTimeLimit() { return hasTimeLimit; }
        public int getTimeLimit() { return timeLimit; }
        public boolean getShowResults() { return showResults; }
        public boolean isReviewAllowed() { return allowReview; }
    }

    public static class AttemptsInfo implements Serializable {
        /**
         * triesLeft is boxed so a missing count stays null rather than 0, and callers must check
         * it before unboxing.
         */
        private Integer triesLeft;
        private Date startDate;
        private Date nextAttemptDate;
        private String nextAttemptLabel;
        private AssessmentUser.Attempt lastAttempt;

        public Integer getTriesLeft() { return triesLeft; }
        public Date getStartDate() { return startDate; }
        public Date getNextAttemptDate() { return nextAttemptDate; }
        /**
         * A missing label is returned as an empty string, so callers need no null check.
         */
        public String getNextAttemptLabel() { return nextAttemptLabel == null ? "" : nextAttemptLabel; }
        public AssessmentUser.Attempt getLastAttempt() { return lastAttempt; }
    }
}
