package cc.telnovio.eyejack;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.eyejackapp";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "eyejack";
  public static final String SIGNIN_SCHEME = "eyejack";
  public static final String ORG = "";
  public static final int VERSION_CODE = 228;
  public static final String VERSION_NAME = "1.13.5";

  // Custom Fields
  public static final Boolean ALWAYS_SHOW_ONBOARDING = Boolean.parseBoolean("false");
  public static final Boolean FEATURED_EXHIBITIONS_ONLY = Boolean.parseBoolean("true");
  public static final Boolean HAS_CN_CONTENT = Boolean.parseBoolean("true");
  public static final Boolean HAS_CREATOR = Boolean.parseBoolean("true");
  public static final Boolean HAS_EXHIBITIONS = Boolean.parseBoolean("true");
  public static final Boolean HAS_ONBOARDING = Boolean.parseBoolean("true");
  public static final Boolean HAS_PRODUCTS = Boolean.parseBoolean("true");
  public static final Boolean LOG_API = Boolean.parseBoolean("false");
  public static final Boolean LOG_GQL = Boolean.parseBoolean("true");
  public static final Boolean SHOW_AR_WARNING = Boolean.parseBoolean("false");
  // Resource strings
  public static final String APPSYNC_ACCESS_KEY = "IQAJ2Nc1QQ3/AOdtUc0uX/iNnKFva/YghcRyvsYDBI57croea6oIfAxtEr9odU6Dgi319BM09iZ8X54X6GfW68090ocBaq+yVGplp0PNJPo8DAp+nvE84uHHUvUOHdYTH9I0w+RNdERTq9oyRGXJ+xu6bPVFrqUcn0QTyFV5kQr9pf3Eu2FqT3P5qQpuQcc+/hD/T4eo7VGBEr6YFk2QwDh097BDyxU/LXM3E5/vjptSJd/2q7jqs+c/Jb3lHuK9RqFirXpfnwS5Lr9pfGOSoQcNnAzSqccJn/CXWHr9S13MYlkQmURJkYeSCnSEbb44iNksjprvnoTSgxbbdIAKVM==";
  public static final String APPSYNC_API_KEY = "JrOmj9Y19Dl9HPOZyvNYfO1bwlaM5Ggexa+RL/sUrdIS19UyBeIWHqioGo5fNIGAtP6MnFB1WYCluPcoHCBl+RXRvOiWTvfsLFXm/ltP3SbLpB1gRJf2gvhD9I/ZpWpbriAECxGD9J2OQ5uloccEvmmFIIedLTs/hav2oN6equP08O7RlsMkgEkvURQ0r3n3XlZrd9XC/Wnes4ntj42qZkFZuONTOnC3nh/dtAdtOnCfCDDtZ+Iqg46PSsPeFI4tHjU/d+trb509EaartB4BB1d7fJEpTKWTd3T2Fdx8G2L7ZIYjLp0Mr9rZyh7ON0Dna4LNnH174FO/4nWl1DdPzG==";
  public static final String APPSYNC_SECRET = "ZPZ3Vndnz2wIx3Ob0uCv3iVR498JJnqZUmBc9DNQE2K+uf9HR2xSwm3m1PIVL+uEQUkzhZuinW0PsrNAyG1oJnZ/H6N//5BzoIEkY2UrSyeG9UjEfYHf+QASFu5zfRVlXNQr/EJ2ENoBrGeLrbUETJo9pCiTCm4tZRQXbiQYmVYoqZkjw2u0WVlG2KYK3tTfGtR6PmdV+64mZu5pOL0g6Q4aVO4ad4XIhJ3xxUi2NWdkOvbGUoZnOK7L0rjqqSbEJDubaLh1J2FcbtDq3l7K/iaziFnxkAlnYxaTztDH341WaPHzR2LXBUXONEPHEqDv8V/LY6tWT0SwDiLR1D306c==";
  public static final String APPSYNC_V2_URL = "YhJbAcPtBQaV2U0QqL5NbbA2ZIML3PRFAu09C2dNbJi6Y+CTTIxtwN1F36re7+4vkxXW8y4bKp8HxAcfauRIJ6y/aOFsk402JhG9vVi91fSjZPTaRSoCRxlcvux6qx7m+CmHk8Rlz4Da/TZOCbmQTlvsjmt5NqakVvpnBP989F9SzPeuEXFHrORFSnts5tz8LZnwOQubLFQ9rYJaPIMZk6BxevHTEnvD8Tpk0nZJyPGerS351dueHg1r+CMniJOv/Qo7a7YgUcTqg9lk41HmlYn2LsGxq4yiW/+V52VZ76skfUYHrIOXkm1x/kZMN9EQCX3wuuBBbnRDNvPtQ34oPg==";
  public static final String APPSYNC_V3_URL = "R4U1gAYfTXnupcDnpmeH9NJdgqh6kSiREFQrPMV8lMEAxj1q+WpW04XwAYF3hJAwJzgALFxPt+NOrueqoP3j9TmqOz7Y5C9gDdIOJ7MF5bnILzPUWNz6zibu5S4j4iBywiy+MDknORtgw5DVRA2Nz1No0OVBc7wsJq3jHAaoZ6hE7+gH+w0wIyTnnQTWNS5xK6EeRU+WsdwH1F6Atte7SFdmn9VJfrl9kQ03QWNFUFDewUErN9+OViPBujzaVi9BObUbnsEbhNl1iYjatqHMjYZxagUFFRvIjdF5XlTdBbg29EixEFEBX5KrSYG+z2/subxrHJSWKmKYdlDObUr1vw==";
  public static final String COGNITO_DOMAIN = "iBShYwaas9M746a66o9+n7LiTAGZ7DUl3EhnEYBqdIVv987RWxPTXgFogCZ92DHCN1k4ojG38EZvw9m80qYUu5e51Tkcb1ANgfoMsSufjMsMmZNg1jsSwxc32GwQzCbnwjih2GllSR4JjVIfW+J6IWpGcNa0lGaLneQ1a7opknwCs1IkarLEn+PVK3kwDUUHw9gmiz6w1EJcDOWusu3euRnhgXro02+ZijJu9Gdc+RXYPcmsaRJUnKNl3SFh9rEHHfhS80ixov+bTPtEJvGVHNgjZ2/bdZytYKWfYwXJxuuLMXtSyp1One3WEkoL+O8XTnghJS6aQ//beFF5s3ta0w==";
  public static final String COGNITO_ID = "WeZgmT4rl08LWdBBSibnv8+jnzJM5hpeA3zDu8QJbEqX2mjMl+jtaIy4M5mkBwqSmKvZxjcJDiUCKx2w2JWAfx9IeYE+PCRmBt4yusfAXxzmt/1FRelZakLO5jpzsQFQ3mnFt5G9GRsbvEqgw8KCfdjamA6O0UlouteRnswWmI03+O7pRNcbVjjrMCHTyqqpXEtmo2kR4CvuoJKZdIqjcXxk3vfB4DtdKE9rZz+s1l57MJ1vlSHR6/pjRgOANmmEtv3qOT7oKORgsh10DYRSxAy5KonjGC5MU48P/XWdwpne0sj/5SP5Xb2QHPmYo6/JpktyqdzxzO4E6AUbntLGrg==";
  public static final String COGNITO_SECRET = "KMEpZkFBx2H2ugJWKUtig70w0sTRJVxv5JaeLiThR36xcXQtXTQlb6hW2hOsbLajzIut11/V2p+t9pFVGtchHnZrBmSGfKFS/gRgDZ1TbfUSC3aD+YFMlm1SJsaA/oPr2UOAQwjLV8VojbX2W8gBFw1FtMViH3i6fV2wDIsqA+gGtiD8YyMkeUf20KTO0BlDbkoAo2EUbmrNRBj1AXww8h+wXDrhsuJS8qOQojNAT815iDWBk6OtW6T19Je4BmDjzv8LSrZR2+u6B3FQIYURJ8h5b7S26dlpHJGv4petcqtZh7jt69On1s0NQmUkWaGwKRV15FkgcqhSgw47idoAKX==";
}
