package com.garsazo.lovetest.test;

import android.content.Context;
import android.content.res.Resources;

import com.garsazo.lovetest.basic.Constants;
import com.garsazo.lovetest.basic.SaveManager;

/**
 * Builds test objects from string-array resources. Each reader walks its array with a counter, so
 * the entry order in the resources must match the read order.
 */
public class TestManager {

    /**
     * Details array layout: test id, price, intro, title.
     */
    public static TestDetails loadTestDetails(Context context, int detailsTestID) {
        TestDetails testDetails;
        int counter = 0;
        int numberPoints;

        Resources resources = context.getResources();
        String[] detailsContent = resources.getStringArray(detailsTestID);

        // Values for TestDetails
        String testID, title, description, category;
        testID = detailsContent[counter++];
        // The second entry is parsed as an int and doubled, so "5" gives 10 points. Text that is
        // not a number throws NumberFormatException.
        numberPoints = Integer.parseInt(detailsContent[counter++]) * 2;
        category = "";
        description = detailsContent[counter++];
        title = detailsContent[counter++];

        // The saved result and the owned flag are both looked up by the id read from the first
        // entry.
        int result = SaveManager.loadResult(testID, context);
        // 1 = owned, 0 = not owned
        if(SaveManager.loadOwned(testID, context)) {
            testDetails = new TestDetails(testID, title, description, category, numberPoints, 1);
        } else {
            testDetails = new TestDetails(testID, title, description, category, numberPoints, 0);
        }
        testDetails.setResult(result);

        return testDetails;
    }

    /**
     * The content array holds 10 questions, each followed by its 3 answers (40 entries), and then
     * 3 result texts, 43 entries in all. A shorter array throws ArrayIndexOutOfBoundsException.
     */
    public static Test createOfflineTest(Context context, int arrayTestID, int arrayDetailsTestID) {
        int nrOfQuestions = Constants.TEST_QUESTIONS_NR;
        int nrOfResults = 3;
        int nrOfAnswers = Constants.ANSWERS_PER_QUESTION;
        int counter = 0;

        Resources resources = context.getResources();
        String[] testContent = resources.getStringArray(arrayTestID);
        String[] detailsContent = resources.getStringArray(arrayDetailsTestID);

        // Values for Test till results
        String testID, title, description, category;
        String[] questions;
        String[][] answers;
        int[][] scores;

        // Values for result
        String results[];

        int scoreType = Test.SCORE_TYPE_COUNT;

        // Temporary Values
        int[] pointListResults;
        String[] answerListResults;

        // Values for TestDetails
        int numberPoints = 0;

        // Init the test details
        testID = detailsContent[counter++];
        numberPoints = Integer.parseInt(detailsContent[counter++]) * 2;
        category = "";
        description = detailsContent[counter++];
        title = detailsContent[counter++];

        // The test content is read from its own array
        counter = 0;

        // Init the test
        questions = new String[nrOfQuestions];
        answers = new String[nrOfQuestions][nrOfAnswers];
        pointListResults = new int[nrOfAnswers];
        answerListResults = new String[nrOfAnswers];
        // Every answer score starts at 0. The content array supplies text only, never points.
        scores = new int[nrOfQuestions][nrOfAnswers];
        results = new String[nrOfResults];

        // Predefine PointListResults and AnswerListResults
        for(int i = 0; i < nrOfResults; i++) {
            answerListResults[i] = "";
            pointListResults[i] = 0;
        }

        // Extraction of questions, answers and answer points
        for(int i = 0; i < nrOfQuestions; i++) {

            // Extract question
            questions[i] = testContent[counter++];

            // Extract answers for every question
            for(int j = 0; j < nrOfAnswers; j++) {

                // Extract answer
                answers[i][j] = testContent[counter++];

                // Init value for score
                scores[i][j] = 0;
            }
        }
        // Extract results of the test without points
        for(int i = 0; i < nrOfResults; i++) {
            results[i] = testContent[counter++];
        }

        // Offline tests always get the count score type and an empty category.
        return new Test(testID, title, description, questions, answers, scores,
                results, pointListResults, results, scoreType, numberPoints, category);
    }
}
