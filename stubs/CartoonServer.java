/*
 * Stand-in for the cartoon web service that the app calls (Services/Service.java, Signup,
 * Edit_Profile, ImagUpload). It is not the real service: a small plain-HTTP server written from
 * the app's callers. It keeps accounts, cartoons, votes and images in memory, starts with the
 * seed cartoons of stubs/cartoons.tsv (each seed's likes and dislikes are votes of seed readers)
 * and serves stubs/placeholder.png as every seed cartoon's image.
 *
 * Run from the project folder: java stubs/CartoonServer.java (port 80 of 127.0.0.1; stubs/hosts
 * points the app's service names at this machine).
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

public class CartoonServer
{
	static final String IMAGE_URL = "http://www.cartoonhub.example/cs/images/";

	static class Cartoon
	{
		int id;
		String caption, language, country, newspaper, owner;
		byte[] image;
		Map<String, String> votes = new HashMap<>();

		int count(String status)
		{
			return Collections.frequency(votes.values(), status);
		}
	}

	static class User
	{
		String pwd, email, country;
	}

	static final Map<String, User> users = new HashMap<>();
	static final List<Cartoon> cartoons = new ArrayList<>(); // oldest first

	public static void main(String[] args) throws IOException
	{
		byte[] placeholder = Files.readAllBytes(Path.of("stubs", "placeholder.png"));
		for (String line : Files.readAllLines(Path.of("stubs", "cartoons.tsv")))
		{
			if (line.isBlank() || line.startsWith("#"))
				continue;
			String[] f = line.split("\t");
			Cartoon c = add(f[0], f[1], f[2], f[3], null);
			c.image = placeholder;
			for (int i = 0; i < Integer.parseInt(f[4]); i++)
				c.votes.put("seed-reader-" + i, "1");
			for (int i = 0; i < Integer.parseInt(f[5]); i++)
				c.votes.put("seed-critic-" + i, "2");
		}
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
		server.createContext("/cs/", CartoonServer::handle);
		server.start();
		System.out.println("cartoon stand-in serving on 127.0.0.1:80 with " + cartoons.size() + " cartoons");
	}

	static synchronized void handle(HttpExchange ex) throws IOException
	{
		String path = ex.getRequestURI().getPath();
		byte[] body = ex.getRequestBody().readAllBytes();
		int status = 200;
		String type = "application/json";
		String answer = null;
		byte[] out;
		if (path.equals("/cs/Cartoon_Json.aspx"))
		{
			answer = json(query(ex.getRequestURI().getRawQuery()));
		} else if (path.equals("/cs/Cartoon_ImageUpload.aspx"))
		{
			Cartoon c = find(ex.getRequestHeaders().getFirst("SD-cartoonid"));
			if (c == null || body.length == 0)
			{
				answer = fail("no such cartoon or no image");
			} else
			{
				c.image = body;
				answer = ok("image uploaded");
			}
		}
		if (answer != null)
		{
			out = answer.getBytes(StandardCharsets.UTF_8);
		} else
		{
			Cartoon c = path.startsWith("/cs/images/") && path.endsWith(".png") ? find(path.substring(11, path.length() - 4)) : null;
			if (c != null && c.image != null)
			{
				type = "image/png";
				out = c.image;
			} else
			{
				status = 404;
				type = "text/plain";
				out = "not found".getBytes(StandardCharsets.UTF_8);
			}
		}
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, out.length);
		try (OutputStream os = ex.getResponseBody())
		{
			os.write(out);
		}
	}

	static String json(Map<String, String> q)
	{
		String catid = q.getOrDefault("catid", "");
		switch (catid)
		{
		case "Cartoon_Master_Insert_Update":
		{
			String name = q.getOrDefault("UserName", "");
			String condition = q.getOrDefault("condition", "");
			if (condition.equals("insert"))
			{
				if (name.isEmpty())
					return fail("username required");
				if (users.containsKey(name))
					return fail("username already exists");
				users.put(name, new User());
			} else if (!condition.equals("update") || !users.containsKey(name))
			{
				return fail("no such user");
			}
			User u = users.get(name);
			u.pwd = q.getOrDefault("Pwd", "");
			u.email = q.getOrDefault("EmailId", "");
			u.country = q.getOrDefault("Country", "");
			return ok(condition.equals("insert") ? "inserted" : "updated");
		}
		case "Cartoon_Master_Login":
		{
			String name = q.getOrDefault("UserName", "");
			User u = users.get(name);
			if (u == null || !u.pwd.equals(q.get("pwd")))
				return fail("invalid username or password");
			return answer(List.of(map("result", "true", "output", "login successful", "username", name, "pwd", u.pwd,
					"emailid", u.email, "country", u.country)));
		}
		case "Cartoon_Getdata":
			return getdata(q.getOrDefault("table", ""), q.getOrDefault("id", ""), number(q.get("from")), number(q.get("to")));
		case "Cartoon_LikesDislikes_Insert_Update":
		{
			Cartoon c = find(q.get("CartoonId"));
			String name = q.getOrDefault("UserName", "");
			String like = q.getOrDefault("Like_Status", "");
			if (c == null || name.isEmpty() || !(like.equals("1") || like.equals("2")))
				return fail("no such cartoon or vote");
			c.votes.put(name, like);
			return ok(q.getOrDefault("condition", "") + " done");
		}
		case "Cartoon_Details_Insert_Update":
		{
			if (!"insert".equals(q.get("condition")))
				return fail("unknown condition");
			Cartoon c = add(q.getOrDefault("Cartoon_Caption", ""), q.getOrDefault("Language", ""), q.getOrDefault("Cartoon_Country", ""),
					q.getOrDefault("Source_Newspapername", ""), q.getOrDefault("UserName", ""));
			return answer(List.of(map("result", "true", "output", "inserted", "id", "" + c.id)));
		}
		case "Cartoon_ChangePwd":
		{
			User u = users.get(q.getOrDefault("userid", ""));
			if (u == null || !u.pwd.equals(q.get("old_pwd")) || q.getOrDefault("new_pwd", "").isEmpty())
				return fail("old password does not match");
			u.pwd = q.get("new_pwd");
			return ok("password changed");
		}
		default:
			return fail("unknown catid " + catid);
		}
	}

	static String getdata(String table, String user, int from, int to)
	{
		if (table.equals("forgotpassword"))
		{
			User u = users.get(user);
			if (u == null)
				return fail("no such user");
			System.out.println("forgot password: would mail the password of " + user + " to " + u.email);
			return ok("password mailed");
		}
		List<Cartoon> list = new ArrayList<>(cartoons);
		Collections.reverse(list); // newest first
		Predicate<Cartoon> keep;
		switch (table)
		{
		case "cartoontodaymylikelist":
		case "all":
			keep = c -> true;
			break;
		case "cartoonindiamylikelist":
			keep = c -> c.country.equalsIgnoreCase("India");
			break;
		case "cartooninernationalmylikelist":
			keep = c -> !c.country.equalsIgnoreCase("India");
			break;
		case "US":
		case "UK":
			keep = c -> c.country.equalsIgnoreCase(table);
			break;
		case "top":
			keep = c -> true;
			list.sort(Comparator.comparingInt((Cartoon c) -> c.count("1")).reversed());
			break;
		case "myfavourites":
			keep = c -> "1".equals(c.votes.get(user));
			break;
		case "mycartoon":
			keep = c -> user.equals(c.owner);
			break;
		default:
			return fail("unknown table " + table);
		}
		list.removeIf(keep.negate());
		List<Map<String, String>> rows = new ArrayList<>();
		for (int i = Math.max(from, 1); i <= Math.min(to, list.size()); i++)
		{
			Cartoon c = list.get(i - 1);
			rows.add(map("result", "true", "cartoonid", "" + c.id, "url", IMAGE_URL + c.id + ".png", "cartoon_caption", c.caption,
					"language", c.language, "source_newspapername", c.newspaper, "likes", "" + c.count("1"),
					"dislike", "" + c.count("2"), "like_status", c.votes.getOrDefault(user, "0")));
		}
		return rows.isEmpty() ? fail("no data") : answer(rows);
	}

	static Cartoon add(String caption, String language, String country, String newspaper, String owner)
	{
		Cartoon c = new Cartoon();
		c.id = cartoons.size() + 1;
		c.caption = caption;
		c.language = language;
		c.country = country;
		c.newspaper = newspaper;
		c.owner = owner;
		cartoons.add(c);
		return c;
	}

	static Cartoon find(String id)
	{
		int n = number(id);
		return n >= 1 && n <= cartoons.size() ? cartoons.get(n - 1) : null;
	}

	static int number(String s)
	{
		try
		{
			return Integer.parseInt(s.trim());
		} catch (RuntimeException e)
		{
			return 0;
		}
	}

	static Map<String, String> query(String raw)
	{
		Map<String, String> q = new HashMap<>();
		for (String pair : raw == null ? new String[0] : raw.split("&"))
		{
			int eq = pair.indexOf('=');
			String key = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			try
			{
				value = URLDecoder.decode(value, StandardCharsets.UTF_8);
			} catch (IllegalArgumentException e)
			{
				// a stray % stays as it came
			}
			q.put(key, value);
		}
		return q;
	}

	static Map<String, String> map(String... kv)
	{
		Map<String, String> m = new LinkedHashMap<>();
		for (int i = 0; i < kv.length; i += 2)
			m.put(kv[i], kv[i + 1] == null ? "" : kv[i + 1]);
		return m;
	}

	static String ok(String output)
	{
		return answer(List.of(map("result", "true", "output", output)));
	}

	static String fail(String output)
	{
		return answer(List.of(map("result", "false", "output", output)));
	}

	static String answer(List<Map<String, String>> rows)
	{
		StringBuilder sb = new StringBuilder("{\"data\":[");
		for (int r = 0; r < rows.size(); r++)
		{
			sb.append(r == 0 ? "{" : ",{");
			int n = 0;
			for (Map.Entry<String, String> e : rows.get(r).entrySet())
			{
				sb.append(n++ == 0 ? "" : ",").append(quote(e.getKey())).append(':').append(quote(e.getValue()));
			}
			sb.append('}');
		}
		return sb.append("]}").toString();
	}

	// The app reads answers as ISO-8859-1, so everything past ASCII is sent as a \\u escape.
	static String quote(String s)
	{
		StringBuilder sb = new StringBuilder("\"");
		for (char ch : s.toCharArray())
		{
			if (ch == '"' || ch == '\\')
				sb.append('\\').append(ch);
			else if (ch < 0x20 || ch > 0x7e)
				sb.append(String.format("\\u%04x", (int) ch));
			else
				sb.append(ch);
		}
		return sb.append('"').toString();
	}
}
