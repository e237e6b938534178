// Stand-in for the login server (www.login-server.example), which can't be had here.
// Run from the project root: java stubs/LoginServer.java (port 80). Accounts: stubs/accounts.txt.
import com.sun.net.httpserver.HttpServer;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

public class LoginServer {

	public static void main(String[] args) throws Exception {
		HttpServer server = HttpServer.create(new InetSocketAddress(80), 0);
		server.createContext("/mobilepaypointlogin.aspx", exchange -> {
			String user = "";
			for (String field : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&"))
				if (field.startsWith("UserName="))
					user = URLDecoder.decode(field.substring(9), StandardCharsets.UTF_8);
			// "<password>|<id number>" of the user, "|" for an unknown one
			String answer = "|";
			for (String line : Files.readAllLines(Path.of("stubs/accounts.txt"))) {
				String[] account = line.trim().split("\\s+");
				if (account.length > 1 && account[0].equals(user))
					answer = account[1] + "|" + (account.length > 2 ? account[2] : "");
			}
			byte[] body = answer.getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
	}
}
