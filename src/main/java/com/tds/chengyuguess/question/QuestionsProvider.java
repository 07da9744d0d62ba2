/*
 * Builds 300 questions once at class load and serves them by zero-based id through one shared
 * instance.
 */
package com.tds.chengyuguess.question;

import java.util.ArrayList;
import java.util.List;

public class QuestionsProvider {

    private static final String PREFIX = "question";
    private static final int LENGTH = 300;

    public static final QuestionsProvider getInstance(){
        return instance;
    }
    
    private QuestionsProvider(){
        
    }

    public Question get(int id){
        // Out-of-range ids give null, not an exception.
        if((id<0) || (id>=LENGTH)){
            return null;
        }
        return questionList.get(id);
    }

    /**
     * Declared above the static block, which fills it.
     */
    private static final List<Question> questionList = new ArrayList<>(LENGTH);
    private static final QuestionsProvider instance = new QuestionsProvider();
    
    static {
        for(int i=0;i<LENGTH;i++){
            Question question = new Question();
            question.setId(i);
            // Asks count from one: id 0 gets "question1".
            question.setAsk(PREFIX+(i+1));
            // Both Answer arrays need at least LENGTH entries.
            question.setAnswer(Answer.answer[i]);
            question.setLetter(Answer.answerLetter[i]);
            questionList.add(question);
        }
    }

}
