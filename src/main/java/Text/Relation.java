/*
 * An unchanging subject, predicate and object triple held as strings, with a sentence id that
 * defaults to 0 when omitted.
 */
package Text;

public class Relation {
  
    private int sentenceId;
    private String predicateNode;
    private String subjectNode;
    private String objectNode;

    /**
     * Leaves every string null and the id 0, so stringFormat would return "null # null # null".
     */
    public Relation() 
    {
    }

    public Relation(String predicate, String subject, String object) {
        this(0, predicate, subject, object);  
    }

    public Relation(int id, String predicate, String subject, String object) 
    {
        sentenceId = id;
        predicateNode = predicate;
        subjectNode = subject;
        objectNode = object;
    }

    public String getPredicate() 
    {
        return predicateNode;
    }
    
    public int getId() {
        return sentenceId;
    }

    public String getSubject() {
        return subjectNode;
    }

    public String getObject() {
        return objectNode;
    }

    public String stringFormat(){
        // Output is ordered subject, predicate, object, unlike the constructors, which take the
        // predicate first.
        return subjectNode + " # " + predicateNode + " # " + objectNode ;
    }

    public void print(){
        System.out.println(subjectNode + " # " + predicateNode + " # " + objectNode) ;
    }

}
