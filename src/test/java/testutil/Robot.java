package testutil;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import bridaVia.client.BridaViaIniClient;
import bridaVia.common.CommonLauncher;
import bridaVia.rmi.clientImpl.RmiToSrvReconnecting;

/**
 * Starts the robot server in this JVM as its users start it, from a copy of a shipped ini (the
 * server writes back to its ini), and reaches it through the client's own RMI join.
 */
public class Robot {

	/** A copy of conf/<name> in a temporary folder, with each pair of replacements applied. */
	public static String ini(String name, String... replace) throws Exception {
		File dir=Files.createTempDirectory("robot").toFile();
		File f=new File(dir, name);
		String s=new String(Files.readAllBytes(new File("conf", name).toPath()));
		for (int i=0; i<replace.length; i+=2) s=s.replace(replace[i], replace[i+1]);
		Files.write(f.toPath(), s.getBytes());
		return f.getPath();
	}

	public static String[] args(String mode, String ini, String... more) {
		String[] a=new String[4+more.length];
		a[0]="-mode"; a[1]=mode; a[2]="-ini"; a[3]=ini;
		System.arraycopy(more, 0, a, 4, more.length);
		return a;
	}

	/** The server as its users start it, in a JVM of its own (one that a refusal or a kill ends). */
	public static ProcessBuilder serverProcess(String ini) {
		List<String> command=new ArrayList<String>(List.of(new File(System.getProperty("java.home"), "bin/java").getPath(),
			"-Djava.security.policy=conf/java.policy", "-cp", System.getProperty("java.class.path"), "bridaVia.common.CommonLauncher"));
		command.addAll(Arrays.asList(args("server", ini)));
		return new ProcessBuilder(command);
	}

	public static RmiToSrvReconnecting startServer(String ini, String... more) throws Exception {
		CommonLauncher.main(args("server", ini, more));
		String[] a=args("server", ini);
		return new RmiToSrvReconnecting(BridaViaIniClient.iniGetServerIp(a), BridaViaIniClient.iniGetRmiPortServer(a));
	}
}
