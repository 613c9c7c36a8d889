/*
 * Finds the chain of upgrade steps between two releases. loadFromReleasesXML reads each release
 * element of the classpath file dbUpgrade-paths.xml and checks that any named SQL or XML upgrade
 * file exists. It then calls addToReleasesMap, which links the prevRelease Release to the named
 * Release with an UpgradeTuple. getUpgradePath runs a depth-first search, findTargetRelease, that
 * keeps the current path on a stack, then copies the stack into an ordered array and logs it. The
 * release map is rebuilt on every getUpgradePath call, so no state survives between calls.
 */
package com.dorratra.apm.dbtools.upgradeschema;

import com.dorratra.apm.dbutil.DBType;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Stack;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class DBUpgradeReleaseHelper {

	private static final Logger logger = Logger.getLogger(DBUpgradeReleaseHelper.class);
	

	
	/**
	 * Gets the path that needs to be taken to upgrade from the given source version
	 * to the given target version.
	 * 
	 * The upgrade path includes all versions that need to be upgraded and the corresponding
	 * upgrade files if present that need to be executed for that version, in the order
	 * that they need to be executed.
	 */
	public static UpgradeTuple[] getUpgradePath(String sourceReleaseName, String targetReleaseName,
			String dbScriptsDir, DBType dbType) throws ReleaseNotFoundException, NoUpgradePathFoundException{
		if(sourceReleaseName==null || targetReleaseName==null){
			throw new IllegalArgumentException("Source and target release names cannot be null");
		}
		
		if(sourceReleaseName.equals(targetReleaseName)){
			throw new IllegalArgumentException("Source and target release names cannot be same");
		}
		
		Hashtable<String, Release> releases = new Hashtable<String, Release>();
		// Fills the map afresh on every call; a malformed file or a missing upgrade file surfaces
		// here as a RuntimeException.
		loadFromReleasesXML(releases, dbScriptsDir, dbType);
		
		// A release is known if it appears anywhere as a name or as a prevRelease.
		if(!(releases.containsKey(sourceReleaseName) && releases.containsKey(targetReleaseName))){
			throw new ReleaseNotFoundException("Source or target release not found in Releases XML file");
		}
		
		Release sourceRelease = releases.get(sourceReleaseName); 
		Release targetRelease = releases.get(targetReleaseName);
		
		Stack<UpgradeTuple> stack = new Stack<UpgradeTuple>();
		if(findTargetRelease(sourceRelease, targetRelease,stack)){
			UpgradeTuple[] tuples =  new UpgradeTuple[stack.size()];
			// Popping from the top fills the array from its end, so tuples[0] is the first step
			// out of the source. For a path 1.0 -> 2.0 -> 3.0, the stack holds [t(2.0), t(3.0)]:
			// i=1 receives t(3.0) and i=0 receives t(2.0).
			for(int i=stack.size()-1;i>=0; i--){
				tuples[i] = stack.pop();
			}
			StringBuffer sb = new StringBuffer();
			sb.append("\n***************************************************************\n");
			sb.append("Upgrade Path that will be executed between source release: "+
							sourceReleaseName+ " and target release: "+targetReleaseName+": "+"\n");
			// Logs a line such as "1.0 --> 2.0 using<<a.sql>> --> 3.0", where a step without an
			// upgrade file has no "using" part.
			for(int i=0; i< tuples.length; i++){
				String upgradePathFile = tuples[i].getUpgradePath().getUpgradeFile();
				if(i==0){
					sb.append(sourceReleaseName + " --> " + 
							  tuples[i].getTargetRelease().getReleaseName()+
							  (upgradePathFile==null?"":" using<<"+upgradePathFile+">>"));
				}else{
					sb.append(" --> " + 
							  	tuples[i].getTargetRelease().getReleaseName()+
							  	(upgradePathFile==null?"":" using<<"+upgradePathFile+">>"));
				}
			}
			sb.append("\n***************************************************************\n");
			logger.info(sb.toString());
			return tuples;
		}else{
			throw new NoUpgradePathFoundException("No path found between source release: "+sourceReleaseName+
													" and target release: "+targetReleaseName);
		}
		
	}
	
	/**
	 * Get-or-create on both names, so each release name maps to exactly one Release object shared
	 * by all of its edges. The edge is directed and stored only on the source, prevRelease,
	 * pointing to the newer release.
	 */
	private static void addToReleasesMap(Hashtable<String,Release> releases, String sourceReleaseName, 
										String targetReleaseName, String upgradeFile){
		Release sourceRelease = null;
		Release targetRelease = null;
		
		if(!releases.containsKey(sourceReleaseName)){
			sourceRelease = new Release(sourceReleaseName);
			releases.put(sourceReleaseName, sourceRelease);
		}else{
			sourceRelease = releases.get(sourceReleaseName);
		}
		
		if(!releases.containsKey(targetReleaseName)){
			targetRelease = new Release(targetReleaseName);
			releases.put(targetReleaseName, targetRelease);
		}else{
			 targetRelease = releases.get(targetReleaseName);
		}
		
		UpgradeTuple upgradeTuple = new UpgradeTuple(targetRelease, new UpgradePath(upgradeFile) );
		sourceRelease.addUpgradeTuple(upgradeTuple);
	}
	
	/**
	 * Depth-first search in list order that returns true at the first route found, which is not
	 * necessarily the shortest. On true the stack holds that route from source to target. On false
	 * every tuple pushed by this call has been popped again.
	 */
	private static boolean findTargetRelease(Release sourceRelease, Release targetRelease, Stack<UpgradeTuple> stack){
		List<UpgradeTuple> upgradeTuples = sourceRelease.getUpgradeTuples();
		if(upgradeTuples!=null){
			Iterator<UpgradeTuple> iter = upgradeTuples.iterator();
			while(iter.hasNext()){
				UpgradeTuple upgradeTuple = iter.next();
				// A tuple already on the current path means the walk has looped. For A -> B -> A,
				// the search pushes t(B), then t(A), then meets t(B) again and throws. A cycle is
				// only detected if the search reaches it before finding the target.
				if(stack.contains(upgradeTuple)){
					throw new RuntimeException("There is a cyclical reference in the releases xml file. Please" +
								"correct the file");
				}
				stack.push(upgradeTuple);
				// Releases are matched by name, not by object identity.
				if(upgradeTuple.getTargetRelease().getReleaseName().equals(targetRelease.getReleaseName())){
					return true;
				}else{
					if(findTargetRelease(upgradeTuple.getTargetRelease(), targetRelease, stack)){
						return true;
					}else{
						stack.pop();
					}
				}
			}
			return false;
		}else{
			return false;
		}
	}
	
	private static void loadFromReleasesXML(Hashtable<String, Release> releases, String dbScriptsDir, DBType dbType){
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			DocumentBuilder builder = factory.newDocumentBuilder();
			InputStream in = DBUpgradeReleaseHelper.class
					.getResourceAsStream("/com/dorratra/apm/dbtools/upgradeschema/dbUpgrade-paths.xml");
			Document document = builder.parse(in);
			NodeList list = document.getElementsByTagName("releases");
			Node root = null;
			// Exactly one releases element is required; zero or several throw.
			if(list.getLength()==1){
				root = list.item(0);
			}else{
				throw new RuntimeException("Only a single releases element should be found in the xml " +
										   "config file - dbupgrade-paths.xml");
			}
			
			NodeList nodes = root.getChildNodes();
			Node node = null;
			for(int i=0;i<nodes.getLength();i++){
				// Node type 1 is the DOM element node type, so text and comment nodes between
				// release elements are skipped.
				if(nodes.item(i).getNodeType()==1){
					node = nodes.item(i);
					if(node.getNodeName()!=null && node.getNodeName().equalsIgnoreCase("release")){
						String releaseName   = ((Element)node).getAttribute("name");
						String prevRelease   = ((Element)node).getAttribute("prevRelease");
						String dbUpgradePath = ((Element)node).getAttribute("dbUpgradePath");
						if(!(releaseName!=null && prevRelease!=null)){
							throw new RuntimeException("Improper release definition. No release name or prev release");
						}
						
						// A blank or whitespace-only attribute counts as no upgrade file. This
						// matters because DOM getAttribute returns an empty string for an absent
						// attribute.
						if(dbUpgradePath!=null && dbUpgradePath.trim().length()<1){
							dbUpgradePath=null;
						}
						
						if(dbUpgradePath!=null){
							if(!(dbUpgradePath.endsWith(".sql") || dbUpgradePath.endsWith(".xml"))){
								throw new RuntimeException("Upgrade path can only be of xml or sql type - "
														+" dbUpgradePath: "+dbUpgradePath);
							}
							// Any $dbType placeholder in the path is replaced by the toString()
							// text of dbType.
							dbUpgradePath = dbUpgradePath.replace("$dbType", dbType.toString());
							// File existence is checked for every Postgres release. For Oracle it
							// is checked only when prevRelease does not start with 3, 4 or 5:
							// prevRelease "4.5" on Oracle is not checked, but "6.0" is.
							if(dbType == DBType.POSTGRES ||
									(dbType == DBType.ORACLE &&
										!(prevRelease.startsWith("3") || prevRelease.startsWith("4") ||prevRelease.startsWith("5")))){
								if(dbUpgradePath.endsWith(".sql")){
									// SQL scripts are looked up on disk under dbScriptsDir; XML
									// upgrades are looked up on the classpath.
									if(!checkPathExists(dbScriptsDir+File.separatorChar+dbUpgradePath)){
										throw new RuntimeException("One of the upgrade files "+dbUpgradePath+" seems to be missing. " +
															"Please check the upgrade scripts folder and the dbUpgrade-paths.xml.");
									}
								}else if(dbUpgradePath.endsWith(".xml")){
									// XML upgrades live under xml/ beside this class, where
									// UpgradeSchema reads them.
									if(DBUpgradeReleaseHelper.class
											.getResource("xml/"+dbUpgradePath)==null){
										throw new RuntimeException("One of the upgrade files "+dbUpgradePath+" seems to be missing. " +
										"Please check the upgrade scripts folder and the dbUpgrade-paths.xml.");
									}
								}
							}
						}
						
						// The edge is added even when dbUpgradePath is null, giving a version step
						// with no file to run.
						addToReleasesMap(releases, prevRelease, releaseName, dbUpgradePath);
					}
				}
			}
		} catch (SAXException ex) {
			// Checked parser and IO exceptions are wrapped, so callers only ever see unchecked
			// exceptions from loading.
			throw new RuntimeException(ex);
		} catch (ParserConfigurationException ex) {
			throw new RuntimeException(ex);
		} catch (IOException ex) {
			throw new RuntimeException(ex);
		}
		
	}
	
	/**
	 * True for any existing file or directory at the path.
	 */
	private static boolean checkPathExists(String dirPath){
		File dir = new File(dirPath);
		if(dir.exists()){
			return true;
		}else{
			return false;
		}
	}
}
