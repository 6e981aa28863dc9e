/*
 * Stores one dependency triple: a relation name, its governor word and its dependent word. The
 * three is-checks compare case-insensitively and need the fields set by the three-argument
 * constructor. print writes the triple in the form rel(gov, dep).
 */
package Query;

public class DependencyRelation  {

	private String rel;
	private String gov;
	private String dep;
	
	public DependencyRelation(){
		
	}   
	
	public DependencyRelation(String r, String g, String d ){
		rel = r;
		gov = g;
		dep = d;
		
	}
	
	   /**
	    * A relation built with the no-argument constructor has a null rel, so this call would
	    * throw until setRel is used.
	    */
	   public boolean isRel(String r){
		      if (rel.equalsIgnoreCase(r)) return true;
		      return false;
		   }
		   
		   public boolean isDep(String d){
		      if (dep.equalsIgnoreCase(d))
		         return true;
		      return false;
		   }

		   public boolean isGov(String g){
		      if (gov.equalsIgnoreCase(g))
		         return true;
		      return false;
		   }
		   
	     public String getRel(){
	         return rel;
	      }
	      /**
	       * Returns the value it was given, so a call can also be used as an expression.
	       */
	      public String setRel(String r){
	         rel = r;
	         return r;
	      }      
	      public String getGov(){
	         return gov;
	      }
	      public String getDep(){
         return dep;
	      }
	   
	   public void print(){
	      System.out.println(rel+"("+gov+", "+dep+")");
	   }
}
