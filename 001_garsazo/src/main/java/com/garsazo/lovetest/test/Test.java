package com.garsazo.lovetest.test;

import java.io.Serializable;

/**
 * Serializable so a whole test can travel as an Intent extra to TestResults.
 */
public class Test implements Serializable {

	/**
	 * Kept fixed so serialized instances stay readable.
	 */
	private static final long serialVersionUID = -8227010119640189637L;

	private String[] questions; // The array of questions

	private String[][] answers; // The matrix with answers for each question

	private String[] advises;

	private String[] results; // The array results

	private int[] score; // The array with score for each result

	private int[][] points; // The matrix with points for each answer

	private String name; // The name of the test
	
	private String category; 
	
	private String testId; // The id of the test

	/**
	 * Count scoring adds one to the chosen option and picks the most chosen; add scoring sums
	 * points and compares the sum with the score thresholds.
	 */
	public static final int SCORE_TYPE_COUNT = 0;

	public static final int SCORE_TYPE_ADD = 1;

	private int scoreType;

	/**
	 * Options index both the answer and the points columns of a question.
	 */
	public static final int OPTION_A = 0;

	public static final int OPTION_B = 1;

	public static final int OPTION_C = 2;
	
	private int price;
	
	private String intro;

	public String[] getQuestions() {
		return questions;
	}

	/**
	 * Method that returns the question at the corresponding currentQ position
	 * 
	 * @param currentQ
	 *            the position of the question in the array
	 * @return the question at the given position
	 */
	public String getQuestion(int currentQ) {
		return questions[currentQ];
	}

	public String[][] getAnswers() {
		return answers;
	}

	/**
	 * Method that returns the array of answers for the question at the
	 * corresponding position
	 * 
	 * @param currentQ
	 *            the position of the question
	 * @return the array of answers corresponding to the question at currentQ
	 *         position
	 */
	public String[] getAnswers(int currentQ) {
		return answers[currentQ];
	}

	/**
	 * Method that returns the answer at the corresponding currentA position for
	 * the question at the currentQ position
	 * 
	 * @param currentQ
	 *            the position of the question
	 * @param currentA
	 *            the position of the answer
	 * @return the answer at the currentA position of the question at currentQ
	 *         position
	 */
	public String getAnswer(int currentQ, int currentA) {
		return answers[currentQ][currentA];
	}

	public String[] getResults() {
		return results;
	}
	
	public String getCategory(){
		return category; 
	}
	
	public String getIntro(){
		return intro;
	}

	public String getResult(int currentResult) {
		return results[currentResult];
	}

	public String[] getAdvises() {
		return advises;
	}

	/**
	 * Gives null, not an exception, when advises is missing or too short; a negative index still
	 * throws.
	 */
	public String getAdvice(int currentAdvice) {
		return (advises != null && advises.length > currentAdvice ? advises[currentAdvice]
				: null);
	}

	public int[] getScore() {
		return score;
	}

	public int getScore(int currentResult) {
		return score[currentResult];
	}

	public int getPrice(){
		return price; 
	}
	
	public int[][] getPoints() {
		return points;
	}

	/**
	 * Gives -1 when points are missing or the indices are past the end; callers that sum points
	 * receive that -1 as a value.
	 */
	public int getPoints(int question, int answer) {
		return (points != null && points.length > question
				&& points[question].length > answer ? points[question][answer]
				: -1);
	}

	public String getName() {
		return name;
	}

	public int getQuestionsNumber() {
		return questions.length;
	}

	public int getScoreType() {
		return scoreType;
	}

	public String getTestId() {
		return testId;
	}

	/**
	 * Only the arrays are allocated, e.g. (10, 3, 3) gives 10x3 answers and points; the text
	 * fields stay null and scoreType is 0, the count type.
	 */
	public Test(int questionsNumber, int answersNumber, int resultsNumber) {
		questions = new String[questionsNumber];
		answers = new String[questionsNumber][answersNumber];
		points = new int[questionsNumber][answersNumber];
		results = new String[resultsNumber];
		score = new int[resultsNumber];
	}

	/**
	 * The arrays are stored as passed, and getters return those same arrays.
	 */
	public Test(String id, String name, String intro, String[] questions,
			String[][] answers, int[][] points, String[] results, int[] score,
			String[] advises, int scoreType, int price, String category) {
		this.testId = id;
		this.name = name;
		this.questions = questions;
		this.answers = answers;
		this.points = points;
		this.results = results;
		this.score = score;
		this.advises = advises;
		this.scoreType = scoreType;
		this.price = price; 
		this.category = category; 
		this.intro = intro; 
	}
}
