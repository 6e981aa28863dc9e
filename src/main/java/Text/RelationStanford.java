/*
 * Holds a triple of Stanford tree-graph nodes with a sentence id; the getters return each node's
 * string, while print writes the nodes themselves in id, predicate, subject, object order.
 */
package Text;

import edu.stanford.nlp.trees.TreeGraphNode;

public class RelationStanford { 
    public int sentenceId;
    public TreeGraphNode predicateNode;
    public TreeGraphNode subjectNode;
    public TreeGraphNode objectNode; 

    public RelationStanford(){
    }

    public RelationStanford(int id, TreeGraphNode p, TreeGraphNode s, TreeGraphNode o){
       sentenceId = id;
       predicateNode = p;
       subjectNode = s;
       objectNode = o;
    }

    public int getId() {
        return sentenceId;
    }

    public String getPredicate() {
        // Throws NullPointerException when the node is unset, as after the no-argument
        // constructor.
        return predicateNode.nodeString();
    }

    public String getSubject() {
        return subjectNode.nodeString();
    }

    public String getObject() {
        return objectNode.nodeString();
    }

    public void print(){
        // Each value ends with ";" and no newline is written, so successive calls run together on
        // one line.
        System.out.print(sentenceId + ";");
        System.out.print(predicateNode + ";");
        System.out.print(subjectNode + ";");
        System.out.print(objectNode + ";");
    }


}
