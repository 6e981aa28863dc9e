/*
 * Lists the relations that MainFrame.extractionReverb extracts from one sentence, one row each as
 * "id: subject, predicate, object", with the first row preselected; getRelations returns that same
 * collection.
 */
package GUI;

import Text.Relation;

import java.util.Collection;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JPanel;

public class RDFPanel extends JPanel{
	Collection<Relation> relations = null;
	private static final long serialVersionUID = 1L;
	
	public RDFPanel(String sentence){		
		relations = MainFrame.extractionReverb.getRelations(sentence);
		DefaultListModel listModel = new DefaultListModel();
		for(Relation rel : relations){
			String res = "" + rel.getId() + ": " + rel.getSubject() + ", " + 
					rel.getPredicate() + ", " + rel.getObject();
			listModel.addElement(res);
		}
		JList relationList = new JList(listModel);
		// With no relations the list is empty, and selecting index 0 has no effect.
		relationList.setSelectedIndex(0);
		add(relationList);
	}
	
	public Collection<Relation> getRelations(){
		return relations;
	}

}
