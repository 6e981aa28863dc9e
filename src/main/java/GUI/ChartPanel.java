/*
 * Builds a bar chart of topic probabilities, with one bar subplot per available distribution
 * stacked over a shared "Topics (Z)" axis: p(Z) is always drawn, and p(Z|D) and p(Z|W) only when
 * given. The constructor first hands the superclass the static placeholder chart. It then builds a
 * new combined plot, fills one dataset per distribution with a value per topic, and swaps in a new
 * titled chart through setChart. The static plot, chart, subplot and dataset fields are shared by
 * every instance, so each construction overwrites them.
 */
package GUI;

import java.awt.Color;
import java.awt.Dimension;

import javax.swing.BorderFactory;

import org.jfree.chart.JFreeChart;
import org.jfree.chart.Legend;
import org.jfree.chart.axis.CategoryAxis;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.labels.StandardCategoryLabelGenerator;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.plot.CombinedDomainCategoryPlot;
import org.jfree.chart.renderer.category.BarRenderer;
import org.jfree.data.category.DefaultCategoryDataset;
import org.jfree.ui.Spacer;

public class ChartPanel extends org.jfree.chart.ChartPanel {
	private static final long serialVersionUID = 1L;
	private static CombinedDomainCategoryPlot plot = new CombinedDomainCategoryPlot();
	private static JFreeChart chart = new JFreeChart( plot );
	private static CategoryPlot[] subplot = new CategoryPlot[3];
	private static DefaultCategoryDataset[] datasets = new DefaultCategoryDataset[3];
	private BarRenderer[] renderers = new BarRenderer[3];
	private static String[] Category = new String[] { "p(Z)", "p(Z|D)", "p(Z|W)" };
	
	public ChartPanel (String method, int nZ, String[] topicsArray, double[] p_Z, double[] p_Z_D, double[] p_Z_W) {
		// The superclass constructor needs a chart before any other code runs, so the static
		// placeholder is passed here and is replaced by setChart at the end.
		super(chart);
		
		// Create the plot
		CategoryAxis domainAxis = new CategoryAxis( "Topics (Z)");
		domainAxis.setFixedDimension( 2.0 );
		domainAxis.setLabel("Topics (Z)");
		
		plot = new CombinedDomainCategoryPlot( domainAxis );
		
		plot.setBackgroundPaint( Color.lightGray );
		plot.setDomainGridlinePaint(Color.white);
		plot.setRangeGridlinePaint(Color.white);
		plot.setAxisOffset( new Spacer( Spacer.ABSOLUTE, 4.0, 4.0, 4.0, 4.0 ) );
		
		// Check available data
    	int nSubplots = 3;
		// A null p_Z_D or p_Z_W gets no subplot; the others keep their own slot and label.
		if (p_Z_D==null) nSubplots--;
		if (p_Z_W==null) nSubplots--;
    	
    	// Create the subplots
    	double[] dataitem = new double[nZ];
    	// Slot i matches Category[i]: 0 is p(Z), 1 is p(Z|D) and 2 is p(Z|W). A skipped slot keeps
    	// whatever an earlier instance left in the static arrays, but it is never added to this
    	// plot.
    	for( int i = 0; i<3; i++){
    		if ((i==1 && p_Z_D==null) || (i==2 && p_Z_W==null)) continue;
    		// Create dataset
    		datasets[ i ] = new DefaultCategoryDataset( );
    		for (int j = 0; j<nZ; j++) {
    			dataitem[j] = 0.0;
    			switch ( i ) {
					case 0: if (p_Z!=null) dataitem[j] = p_Z[j]; break;
					case 1: if (p_Z_D!=null) dataitem[j] = p_Z_D[j]; break;
					case 2: if (p_Z_W!=null) dataitem[j] = p_Z_W[j]; break;
				}
    			// Each value is stored under series key Category[i] and column key topicsArray[j],
    			// so topicsArray and every given array need at least nZ entries; a null p_Z yields
    			// bars of 0.0.
    			datasets[ i ].setValue( dataitem[j], Category[i], topicsArray[j] );
    		}

    		// Create axis and renderer
    		NumberAxis rangeAxis = new NumberAxis( Category[i] );
        	// Bars are drawn against a fixed 0 to 1 range, the span of a probability.
        	rangeAxis.setRange( 0.0, 1.0 );
        	rangeAxis.setFixedDimension( 2.0 );
            rangeAxis.setStandardTickUnits( NumberAxis.createStandardTickUnits( ) );
            
            // Change plot colors
            renderers[i] = new BarRenderer();
            renderers[i].setLabelGenerator(new StandardCategoryLabelGenerator());
            // When only p(Z) is shown, the bars are blue, and they turn red when any topic has
            // probability exactly 1.0; for p_Z = {0.0, 1.0, 0.0} the whole series is red.
            if (nSubplots==1) {
        		renderers[i].setSeriesPaint(0, Color.blue);
           		for (int j = 0; j<nZ; j++) {
           			if (p_Z[j]==1.0) renderers[i].setSeriesPaint(0, Color.red);
           		}
        	}

            // Create subplot
    		subplot[i] = new CategoryPlot(datasets[i], null, rangeAxis, renderers[i]);
    		subplot[i].setDomainGridlinesVisible(true);
    		  		
    		// Defining subplot backgrounds and lines
    		subplot[i].setBackgroundPaint(Color.white);
    		subplot[i].setDomainGridlinePaint(Color.white);
    		subplot[i].setRangeGridlinePaint(Color.white);
    		subplot[i].setRangeGridlinesVisible(true);
    		subplot[i].setRangeGridlinePaint(Color.LIGHT_GRAY);
    		  		
    		// Every subplot gets weight 1, so the subplots shown share the height equally.
    		plot.add(subplot[i],1);
    	}

		// Add the plot to a chart
		chart = new JFreeChart(method+" Model Parameters", plot );
		
		// Defining chart frames
		chart.getLegend().setAnchor(Legend.SOUTH);
		chart.setBorderPaint(Color.black);
		chart.setBorderVisible(true);
		chart.setBackgroundPaint(Color.white);
		
		// Set preferred chart size, borders and content
		this.setPreferredSize(new Dimension(400, 500));
		this.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		this.setChart(chart);
	}
	
	public static void main(String[] args){
		
	}
}
