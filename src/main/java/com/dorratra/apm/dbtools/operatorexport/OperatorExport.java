/*
 * Command-line tool that reads operators, their roles and role memberships from a PostgreSQL
 * database and writes them as XML files through Castor mappings. main first parses arguments and
 * opens the shared static connection. It then builds an OperatorExport, whose constructor does all
 * the querying and file writing. The static isExportOK flag carries failure from each stage back
 * to main, which uses it to decide what to print. exportType chooses the output: local writes one
 * file, eem writes three, and any other value writes all four. Every generator relies on the lists
 * filled by populateListOfOperators, and the local file also needs populateLocalUsers to run
 * first.
 */
package com.dorratra.apm.dbtools.operatorexport;

import com.ixbelor.tess.util.Formatters;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.exolab.castor.mapping.Mapping;
import org.exolab.castor.mapping.MappingException;
import org.exolab.castor.xml.MarshalException;
import org.exolab.castor.xml.Marshaller;
import org.exolab.castor.xml.ValidationException;
import org.exolab.castor.xml.XMLContext;

public class OperatorExport{

	/**
	 * Every row of ts_operators. listOfActiveOperators holds the same Operator objects, limited to
	 * those flagged active.
	 */
	List<Operator> listOfOperators = new ArrayList<Operator>(); 
	List<Operator> listOfActiveOperators = new ArrayList<Operator>();	
	/**
	 * One entry per operator. By the time it is added, its roles field holds group names, not role
	 * names.
	 */
	List<OperatorRoles> listOfOperatorRoles = new ArrayList<OperatorRoles>();
	/**
	 * One entry per group found for each role, filled only by populateLocalUsers.
	 */
	List<GroupMember> listOfGroupMembers = new ArrayList<GroupMember>();
	
	private static final String LOCAL_USERS_XML_FILE = "usersCEM45.xml";
	private static final String EEM_ADD_USERS_XML_FILE = "eem.add.global.identities.xml";
	private static final String EEM_ADD_USER_GROUPS_XML_FILE = "eem.add.app.groupsAndusers.xml";
	private static final String EEM_REMOVE_USERS_XML_FILE = "eem.remove.global.identities.xml";
	/**
	 * Set by parseParamsandConnect and read by the constructor. It stays null if the connection
	 * fails.
	 */
	private static Connection conn = null;
	
	private static boolean isExportOK = true; //flag to control exiting at different stages of failure.
	
	private final static String NO_NAMESPACE_SCHEMA_LOCATION ="users0.3.xsd";
	private final static String GROUP = " Group";
	
	/*
	 * local, eem or both
	 */
	private static String exportType="both";
	/**
	 * Output files are written to this directory joined with the platform file separator; the
	 * default is the working directory.
	 */
	private static String exportToDir=".";
	
	
	/**
	 * Parsing and connecting must come first, because the constructor reads conn, exportType and
	 * exportToDir from the static fields set there.
	 */
	public static void main(String[] args){
		
		parseParamsandConnect(args);
		
		//does all the processing, once connected
		if (isExportOK) {
			// Only built for its side effects. The constructor writes the files and clears
			// isExportOK on any failure.
			OperatorExport exporter = new OperatorExport();
		}

        if (isExportOK){
        	System.out.println("Successfully exported operators.");
    		// The test ignores case, and any value other than eem or local reaches the last
    		// branch. This matches the constructor, which exports everything for such values.
    		if (exportType.equalsIgnoreCase("eem")){
    			System.out.println("The output files are : ");
    			System.out.println(exportToDir +System.getProperty("file.separator") +EEM_ADD_USERS_XML_FILE);
    			System.out.println(exportToDir +System.getProperty("file.separator") +EEM_ADD_USER_GROUPS_XML_FILE);
    			System.out.println(exportToDir +System.getProperty("file.separator") +EEM_REMOVE_USERS_XML_FILE);    			
    		}else if (exportType.equalsIgnoreCase("local")){
    			System.out.println("The output file is : ");
    			System.out.println(exportToDir +System.getProperty("file.separator") +LOCAL_USERS_XML_FILE);
    		}else{
    			System.out.println("The output files are : ");
    			System.out.println(exportToDir +System.getProperty("file.separator") +EEM_ADD_USERS_XML_FILE);
    			System.out.println(exportToDir +System.getProperty("file.separator") +EEM_ADD_USER_GROUPS_XML_FILE);
    			System.out.println(exportToDir +System.getProperty("file.separator") +EEM_REMOVE_USERS_XML_FILE);  
    			System.out.println(exportToDir +System.getProperty("file.separator") +LOCAL_USERS_XML_FILE);
    		}
        }else{
        	System.out.println("Operator Export failed.");
        }
	}

	/**
	 * Each recognised flag uses up the next argument as its value, and a flag with no value after
	 * it ends the process with status 1. The flags must match exactly, including their mixed case
	 * ("-dbHost" but "-dbname"). Unrecognised arguments are skipped without comment. Values that
	 * are not given keep the local defaults declared below.
	 */
	private static void parseParamsandConnect(String[] args) {
		
		int argCount = 0;
		String dbPassword = "quality";
		String dbUser = "postgres";
		String dbName = "cemdb";
		String dbPort = "5432";
        String dbHost = "127.0.0.1";
        
        // With no arguments the usage text is printed, but the run goes on with the defaults.
        if (args == null || args.length == 0) {
            usage("Missing Arguments. Defaults will be used.\n");
        }
        
        // Trace for {"-dbport","5433","x"}: index 0 matches, moves to 1 and sets the port, and the
        // shared increment moves to 2. "x" matches no flag, the index moves to 3 and the loop
        // ends.
        while (args != null && argCount < args.length) {
        	if (args[argCount].equals("-dbHost")) {
        		argCount++;
        		if (argCount >= args.length) {
                    System.err.println("Missing PostgreSQL server IP address");
                    System.exit(1);
                }
        		dbHost = args[argCount];
                
        		try {
                    // Any exception from parsing the host ends the process with status 1 before a
                    // connection is tried.
                    Formatters.parseIpAddress(dbHost);
                } catch (Exception ex) {
                    System.err.println("Invalid PostgreSQL server Hostname/IP address: "+dbHost);
                    ex.printStackTrace();
                    System.exit(1);
                }
        	}else if (args[argCount].equals("-dbname")) {
                argCount++;
                if (argCount >= args.length) {
                    System.err.println("Missing database name");
                    System.exit(1);
                }
                dbName = args[argCount];
            } else if (args[argCount].equals("-dbuser")) {
                argCount++;
                if (argCount >= args.length) {
                    System.err.println("Missing database user name");
                    System.exit(1);
                }
                dbUser = args[argCount];
            } else if (args[argCount].equals("-dbpassword")) {
                argCount++;
                if (argCount >= args.length) {
                    System.err.println("Missing database user password");
                    System.exit(1);
                }
                dbPassword = args[argCount];
            } else if (args[argCount].equals("-dbport")) {
                argCount++;
                if (argCount >= args.length) {
                    System.err.println("Missing database server port");
                    System.exit(1);
                }
                dbPort = args[argCount];
            } else if (args[argCount].equals("-exportType")) {
                argCount++;
                if (argCount >= args.length) {
                    System.err.println("Missing exportType. Has to be eem or local or both.");
                    System.exit(1);
                }
                exportType = args[argCount];
            }else if (args[argCount].equals("-exportToDir")) {
                argCount++;
                if (argCount >= args.length) {
                    System.err.println("Missing export location. Please provide a directory path.");
                    System.exit(1);
                }

                //check if the directory exists. if not create one.
                File theDir = new File(args[argCount]);
                // mkdir creates only the last path element, so the parent directories must already
                // exist.
                if (!theDir.exists()){
                    System.out.println("creating directory: " + theDir);
                    theDir.mkdir();
                }
                exportToDir = args[argCount];
            }
        	
        	// Steps past the flag itself, or past its value when the branch above already moved
        	// onto the value.
        	argCount++;
        }
                
        try {
			// On connection failure conn stays null and the flag is cleared, so main does not
			// construct the exporter.
			conn = connectToDatabase(dbHost, dbPort, dbName, dbUser, dbPassword);
		} catch (ClassNotFoundException e) {
            System.out.println("Driver class not found. Failed connecting to " + dbHost);
			e.printStackTrace();
			isExportOK = false;
		} catch (SQLException e) {
            System.out.println("SQLException. Failed connecting to " + dbHost);
			e.printStackTrace();
			isExportOK = false;
		}

	}
	
    /**
     * Prints a message followed by the usage.
     *
     * @param msg a message to display before the usage
     */
    private static void usage(String msg) {

    	System.err.println(msg);
        // Only the script name in the usage line changes with the platform.
        if (!isWindowsPlatform()) {
            System.err.println("sh operatorexport.sh [-dbHost d.d.d.d] [-dbport <port>] [-dbname <cemdb>] [-dbuser <user>] [-dbpassword <pwd>]  [-exportType <eem/local/both>] [-exportToDir <dir>]");
		} else {
            System.err.println("operatorexport.bat [-dbHost d.d.d.d] [-dbport <port>] [-dbname <cemdb>] [-dbuser <user>] [-dbpassword <pwd>] [-exportType <eem/local/both>] [-exportToDir <dir>]");
        }
        
    }
        
    private static boolean isWindowsPlatform(){
        // Treats any os.name that contains "win", in any case, as Windows.
        final String os = System.getProperty("os.name").toLowerCase();
        if(os.indexOf("win") >= 0){
            return true;
        } else {
            return false;
        }
    }

	/**
	 * Operators are always loaded first, because every generator reads the lists built there. Each
	 * stage that fails prints its error, clears isExportOK and returns at once, so no later stage
	 * runs. Files written before the failure stay on disk.
	 */
	public OperatorExport(){
		//construct list of Operators and list of OperatorRoles from the db
		try {
			populateListOfOperators(conn);
		} catch (SQLException e) {
			System.err.println("SQLException fetching the list of operators.");
			e.printStackTrace();
			isExportOK = false;
			return;
		}

		// Local export needs the group memberships from populateLocalUsers before its single file
		// is written.
		if (exportType.equalsIgnoreCase("local")){ //generate local users xml only
			try {
				populateLocalUsers(conn);
			} catch (SQLException e) {
				e.printStackTrace();
				System.err.println("SQLException creating the local users & group memberships.");
				isExportOK = false;
				return;
			}
			try {
				generateLocalUserXml();
			} catch (MarshalException e) {
				e.printStackTrace();
				System.err.println("MarshalException generating local users xml file.");
				isExportOK = false;
				return;
			} catch (ValidationException e) {
				e.printStackTrace();
				System.err.println("ValidationException generating local users xml file.");
				isExportOK = false;
				return;
			}

		}else if (exportType.equalsIgnoreCase("eem")){//generate eem users xml only

			// The EEM files read only the lists from populateListOfOperators, so
			// populateLocalUsers is not run here.
			try {
				generateEEMUserGroupXml();
				generateEEMUserXml();
				generateRemoveGlobalUsersXml();
			} catch (MarshalException e) {
				e.printStackTrace();
				System.err.println("MarshalException generating eem xml files.");
				isExportOK = false;
				return;
			} catch (ValidationException e) {
				e.printStackTrace();
				System.err.println("ValidationException generating eem xml file.");
				isExportOK = false;
				return;
			}
			
		}else{ //generate local users and eem users xml both

			// The branch for both, and for any unrecognised exportType.
			try {
				populateLocalUsers(conn);
			} catch (SQLException e) {
				e.printStackTrace();
				System.err.println("SQLException creating the local users & group memberships.");
				isExportOK = false;
				return;
			}

			// Files are written in this order, so an exception partway leaves the earlier files
			// complete and the later ones not written.
			try {
				generateEEMUserGroupXml();
				generateEEMUserXml();
				generateRemoveGlobalUsersXml();
				generateLocalUserXml();
			} catch (MarshalException e) {
				e.printStackTrace();
				System.err.println("MarshalException generating xml files for local & eem.");
				isExportOK = false;
				return;
			} catch (ValidationException e) {
				e.printStackTrace();
				System.err.println("ValidationException generating xml files for local & eem.");
				isExportOK = false;
				return;
			}
			
		}

		
	}
	
    /**
     * Builds the same object tree as generateEEMUserXml, a "Safex" root, the "APM" attach label
     * and the "/APM" folder holding all operators. The different mapping file is what decides the
     * shape of the remove output.
     */
    private void generateRemoveGlobalUsersXml() 
			throws MarshalException, ValidationException {		

		Marshaller marshaller = getMarshaller("config/EemRemoveGlobalUsersMapping.xml", EEM_REMOVE_USERS_XML_FILE);
    	marshaller.setRootElement("Safex");
    	marshaller.setSuppressNamespaces(true);
    	marshaller.setSuppressXSIType(true);
    	
    	Attach attach = new Attach();
    	attach.setLabel("APM");
    	
    	Folder folder = new Folder();
    	folder.setName("/APM");
    	
    	AddRemove add = new AddRemove();
    	add.setFolder(folder);
    	
    	//set the list of operators
    	add.setOperatorList(listOfOperators);
    	UserGroupElements usrGrpElem = new UserGroupElements();
    	usrGrpElem.setAttach(attach);
    	usrGrpElem.setAdd(add);
    	
    	marshaller.marshal(usrGrpElem);
	}

	/**
	 * Unlike the EEM files, namespaces are kept and the schema location is written into the root
	 * element.
	 */
	private void generateLocalUserXml() throws MarshalException, ValidationException {
    	Marshaller marshaller = getMarshaller("config/LocalUsersMapping.xml", LOCAL_USERS_XML_FILE);
    	marshaller.setSuppressNamespaces(false);
    	marshaller.setSuppressXSIType(true);
    	marshaller.setNoNamespaceSchemaLocation(NO_NAMESPACE_SCHEMA_LOCATION);
    	
    	LocalUsersXmlElements localUserXmlElem = new LocalUsersXmlElements();
    	
    	//set the list of active operators (for local users only active ones need to be exported)
    	localUserXmlElem.setOperatorList(getListOfValidOperators(listOfActiveOperators));
    	
    	//set the list of group members
    	localUserXmlElem.setGroupMembersList(listOfGroupMembers);
    	
    	marshaller.marshal(localUserXmlElem);
    }
    
	private void generateEEMUserXml() 
			throws MarshalException, ValidationException {		

		Marshaller marshaller = getMarshaller("config/EemUserMapping.xml", EEM_ADD_USERS_XML_FILE);
    	marshaller.setRootElement("Safex");
    	marshaller.setSuppressNamespaces(true);
    	marshaller.setSuppressXSIType(true);
    	
    	Attach attach = new Attach();
    	attach.setLabel("APM");
    	
    	Folder folder = new Folder();
    	folder.setName("/APM");
    	
    	AddRemove add = new AddRemove();
    	add.setFolder(folder);
    	
    	//set the list of operators
    	add.setOperatorList(listOfOperators);
    	UserGroupElements usrGrpElem = new UserGroupElements();
    	usrGrpElem.setAttach(attach);
    	usrGrpElem.setAdd(add);
    	
    	marshaller.marshal(usrGrpElem);
	}


	/**
	 * Same structure as the other EEM files, but it carries the operator-to-groups list rather
	 * than the operators.
	 */
	private void generateEEMUserGroupXml() 
			throws MarshalException, ValidationException  {
		Marshaller marshaller = getMarshaller("config/EemUserGroupMapping.xml", EEM_ADD_USER_GROUPS_XML_FILE);		
    	marshaller.setRootElement("Safex");
    	marshaller.setSuppressNamespaces(true);
    	marshaller.setSuppressXSIType(true);
    	
    	Attach attach = new Attach();
    	attach.setLabel("APM");
    	
    	Folder folder = new Folder();
    	folder.setName("/APM");
    	
    	AddRemove add = new AddRemove();
    	add.setFolder(folder);
    	
    	//set the list of operator roles
    	add.setOperatorRolesList(listOfOperatorRoles);
    	UserGroupElements usrGrpElem = new UserGroupElements();
    	usrGrpElem.setAttach(attach);
    	usrGrpElem.setAdd(add);
    	
    	marshaller.marshal(usrGrpElem);
	}

	/**
	 * Runs one query for all operators and then one role query for each operator row. Each
	 * Operator goes into listOfOperators, and also into listOfActiveOperators when active. A
	 * matching OperatorRoles entry, with roles turned into groups, goes into listOfOperatorRoles.
	 */
	private void populateListOfOperators(Connection conn) throws SQLException{
		Statement operatorsSt = conn.createStatement();
		//get the list of Operators
		ResultSet operatorsResultSet = operatorsSt.executeQuery( "SELECT ts_operators.ts_id, ts_username, ts_password, ts_first_name, ts_last_name, ts_email_address, ts_phone_number,ts_active FROM ts_operators" );
        //For each operator populate the roles.
		while ( operatorsResultSet.next() ) {
			Operator operator = new Operator();
			operator.id = operatorsResultSet.getLong("ts_id");
			operator.username = operatorsResultSet.getString("ts_username");
			// name is given the username too, and it is the field that the name validation checks.
			operator.name = operatorsResultSet.getString("ts_username");
			operator.password = operatorsResultSet.getString("ts_password");
			operator.firstName = operatorsResultSet.getString("ts_first_name");  
			operator.lastName = operatorsResultSet.getString("ts_last_name");
			// For example, first name "Ann" and last name "Lee" give "Ann Lee".
			operator.displayName = operator.firstName +" "+operator.lastName;
			operator.emailAddress = operatorsResultSet.getString("ts_email_address");
			operator.phoneNumber = operatorsResultSet.getString("ts_phone_number");
			operator.active = operatorsResultSet.getBoolean("ts_active");
			
			//get the roles
			Statement roleSt = conn.createStatement();	
			// Joins through ts_operator_role_map to collect every role name mapped to this
			// operator's id.
			ResultSet rolesResultSet = roleSt.executeQuery("SELECT\tts_roles.ts_name as roles FROM ts_operators, ts_operator_role_map, ts_roles WHERE ts_operators.ts_id = ts_operator_role_map.ts_operator_id AND ts_operators.ts_id = "+operator.id+" AND ts_operator_role_map.ts_role_id = ts_roles.ts_id");
			OperatorRoles operatorRoles = new OperatorRoles();
			//add the roles to the operator's list of roles.
           	ArrayList<String> roles = new ArrayList<String>();
           	while ( rolesResultSet.next() ) {
        		String role = rolesResultSet.getString("roles");        		
        		roles.add(role);
        	}
           	// roles first holds the raw role names. After the operator is added to its lists, it
           	// is replaced with the result of Utils.getGroupsForRoles.
           	operatorRoles.username = operator.username;
           	operatorRoles.roles = roles;
   			rolesResultSet.close();
   			roleSt.close();
   			//populate list of operators
   			listOfOperators.add(operator);
   			//add to the list of active operators
   			if (operator.isActive()){
   				// The same object is shared with listOfOperators, not a copy.
   				listOfActiveOperators.add(operator);
   			}

   			//get groups for roles
   			operatorRoles.roles = Utils.getGroupsForRoles(roles);
           	
   			//populate list of operator roles
   			listOfOperatorRoles.add(operatorRoles);
		}

		//clean up
		operatorsResultSet.close();
	    operatorsSt.close();
	}

	/**
	 * Walks every role and collects its active members whose names pass isValidOperator. It then
	 * adds one GroupMember for each group that Utils.getGroupsForRole maps the role to. Invalid
	 * names are dropped only from these group memberships, and they stay in the operator lists.
	 */
	private void populateLocalUsers(Connection conn) throws SQLException{

		//for each role get the members of that role.
		//Then expand the role to the group names and add the members to the GroupMember list
		Statement rolesSt = conn.createStatement();			
		ResultSet rolesResultSet = rolesSt.executeQuery("SELECT ts_roles.ts_name as role, ts_roles.ts_id as roleid  FROM ts_roles");
        while( rolesResultSet.next()){
        	Long roleId = rolesResultSet.getLong("roleid");
        	String roleName = rolesResultSet.getString("role");
        	Statement memberSt = conn.createStatement();			
        	ResultSet membersResultSet = memberSt.executeQuery("SELECT ts_username FROM ts_operators, ts_operator_role_map "+
        			" WHERE ts_operators.ts_id = ts_operator_role_map.ts_operator_id AND ts_operator_role_map.ts_role_id = " 
        			+ roleId + " AND ts_active = true");
        	ArrayList<Operator> members = new ArrayList<Operator>();
        	while ( membersResultSet.next() ) {
        		Operator operator = new Operator();
        		operator.username = membersResultSet.getString("ts_username");
        		operator.name = membersResultSet.getString("ts_username");
        		// A member with an invalid name is left out of this role's groups.
        		if (isValidOperator(operator.name)){        		
        			members.add(operator);
        		}
        		//no need to filter the invalid operator from either listofOperators or listofActiveOperators. just
        		//find out if its a member of role, if it is exclude from that group.
        	}
        	//expand the role to group Id and add the list of members to the GroupMember list
			List<String> groups = Utils.getGroupsForRole(roleName);						
			for(String group: groups){
				GroupMember groupMember = new GroupMember();
				groupMember.group = group;
				// For example, group "Admin" gets the description "Admin Group".
				groupMember.setDescription(group + GROUP);
				// All groups expanded from one role share a single members list instance.
				groupMember.setUsers(members);
				listOfGroupMembers.add(groupMember);
			}
			
        	// Each role's member statement is closed before the next role is read.
        	membersResultSet.close();
        	memberSt.close();
        }
        
        rolesResultSet.close();
	    rolesSt.close();
	}

    private static Connection connectToDatabase(String host, String port, String dbName, String user, String passwd) 
    		throws ClassNotFoundException, SQLException {
        Connection conn = null;
        String url = "jdbc:postgresql://%s:%s/%s";
        Class.forName( "org.postgresql.Driver" );
        url = String.format(url, host, port, dbName);
        System.out.println("Connecting to " + url);
        conn = DriverManager.getConnection( url, user, passwd );
        return conn;
    }
    
	/**
	 * Errors are printed and thrown as MarshalException, which clears the export flag.
	 */
	private Marshaller getMarshaller(String mappingFile, String outputFileName) throws MarshalException {
    	// Loads the mapping, builds an XMLContext with indented output, and opens a FileWriter for
    	// the target file. It returns a Marshaller bound to that writer, and the caller sets the
    	// root and namespace options before marshalling.
    	Mapping mapping = new Mapping();		
		try {
			// The relative name is resolved against this class's package, so the mapping files
			// must sit in a config folder beside the class on the classpath.
			mapping.loadMapping(getClass().getResource(mappingFile).toString());
		} catch (IOException e1) {
			System.err.println("IOException loading mapping file " + mappingFile);
			System.err.println(e1);
			throw new MarshalException(e1);
		} catch (MappingException e1) {
			System.err.println("MappingException loading mapping file " + mappingFile);
			throw new MarshalException(e1);
		}
		XMLContext context = new XMLContext();
		try {
			context.addMapping(mapping);
			context.setProperty("org.exolab.castor.indent", "true");
		} catch (MappingException e1) {
			System.err.println("MappingException add mapping ");
			System.err.println(e1);
			throw new MarshalException(e1);
		}
		
		Writer writer = null;
		try {
	        // FileWriter creates the file, or overwrites one already there.
	        final String outputFile = exportToDir +System.getProperty("file.separator") +outputFileName;
			writer = new FileWriter( outputFile );
		} catch (IOException e1) {
			System.err.println("IOException loading mapping file " + mappingFile);
			System.err.println(e1);
			throw new MarshalException(e1);
		}
		Marshaller marshaller = context.createMarshaller();
		try {
			marshaller.setWriter(writer);
		} catch (IOException e1) {
			System.err.println("IOException setWriter");
			System.err.println(e1);
			throw new MarshalException(e1);
		}
		return marshaller;
	}

	/**
	 * Keeps the operators whose names pass isValidOperator, in their original order, and prints a
	 * warning for each one it drops.
	 */
	private ArrayList<Operator> getListOfValidOperators(List<Operator> listOfOpers) {		
		ArrayList<Operator> validOpers = new ArrayList<Operator>();
		for (Operator operator:listOfOpers){
			if (isValidOperator(operator.name)){
				validOpers.add(operator);
			}else{
				System.out.println("WARNING: User "+ operator.name + "will not be exported. APM user names are restricted to alphanumeric, hyphen or underscore characters.");
			}
		}
		return validOpers;
	}
	
	/**
	 * The name is rejected if find() locates any character outside the class of word characters,
	 * '^' and '-'. For example, "ops_1-a" passes and "ops.1" fails on the dot. The pattern is
	 * compiled again on every call.
	 */
	private boolean isValidOperator(String operatorName) {
		String patternStr = "[^\\w^-]";
		Pattern pattern = Pattern.compile(patternStr);
		Matcher matcher = pattern.matcher(operatorName);
		boolean matchFound = matcher.find();		
		return !matchFound;
		
	}
	
}
