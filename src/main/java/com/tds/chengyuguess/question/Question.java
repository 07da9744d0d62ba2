/*
 * Mutable bean for one puzzle, filled through its setters; play compares the typed initials with
 * letter and, once solved, shows answer in their place.
 */
package com.tds.chengyuguess.question;

/**
 * One question: ask is the picture's drawable name, answer the idiom and letter its pinyin
 * initials.
 */
public class Question {
	private int id;
	private String ask;
	private String answer;
	private String letter;

	public void setId(int id) {
		this.id = id;
	}

	public String getAsk() {
		return ask;
	}

	public void setAsk(String ask) {
		this.ask = ask;
	}

	public String getAnswer() {
		return answer;
	}

	public void setAnswer(String answer) {
		this.answer = answer;
	}

	public String getLetter() {
		return letter;
	}

	public void setLetter(String letter) {
		this.letter = letter;
	}
}
