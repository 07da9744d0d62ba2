/*
 * Plain JVM checks of QuestionsProvider. Valid indexes run from 0 to 299 and anything else gives
 * null; index i maps to drawable name question(i + 1) together with its answer and pinyin
 * initials.
 */
package com.tds.chengyuguess.question;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class QuestionsProviderTest {

	@Test
	public void idsOutside0To299GiveNull() {
		assertNull(QuestionsProvider.getInstance().get(-1));
		assertNull(QuestionsProvider.getInstance().get(300));
	}

	@Test
	public void questionPairsPictureAnswerAndInitialsByIndex() {
		Question first = QuestionsProvider.getInstance().get(0);
		assertEquals("question1", first.getAsk());
		assertEquals("异曲同工", first.getAnswer());
		assertEquals("YQTG", first.getLetter());

		Question last = QuestionsProvider.getInstance().get(299);
		assertEquals("question300", last.getAsk());
		assertEquals("开卷有益", last.getAnswer());
		assertEquals("KJYY", last.getLetter());
	}
}
